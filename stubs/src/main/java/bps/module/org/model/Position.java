// BPS org module stand-in: a position of the organisation, on a level.
package bps.module.org.model;

import bps.core.model.DBEntity;

import javax.persistence.Entity;

import lombok.Getter;

@Getter
@Entity(name = "org_Position")
public class Position extends DBEntity {
    private String title;
    private int level;
}

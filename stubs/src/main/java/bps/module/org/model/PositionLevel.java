// BPS org module stand-in: a level of positions, with its title.
package bps.module.org.model;

import bps.core.model.DBEntity;

import javax.persistence.Entity;

import lombok.Getter;

@Getter
@Entity(name = "org_PositionLevel")
public class PositionLevel extends DBEntity {
    private int level;
    private String title;
}

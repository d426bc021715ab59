// BPS org module stand-in: a user holding a position.
package bps.module.org.model;

import bps.core.model.DBEntity;
import bps.module.admin.model.User;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import lombok.Getter;

@Getter
@Entity(name = "org_UserPosition")
public class UserPosition extends DBEntity {
    @ManyToOne
    private User user;
    @ManyToOne
    private Position position;
}

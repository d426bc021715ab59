// BPS core stand-in: an entity that is never removed, only marked deleted.
package bps.core.model;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class DBPermanentEntity extends DBEntity {

    private boolean deleted;

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

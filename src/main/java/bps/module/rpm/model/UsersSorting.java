/*
 * Persisted ordering of users for one owner, optionally scoped to a UsersViewGroup. The order
 * itself lives in UsersSortingItem rows, each pairing a user with a position number.
 */
package bps.module.rpm.model;

import bps.core.model.DBEntity;
import bps.module.admin.model.User;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

@Entity(name = "rpm_UsersSorting")
public class UsersSorting extends DBEntity {

    @NotNull
    @ManyToOne
    private User owner;

    @ManyToOne
    private UsersViewGroup group;

    /**
     * Inverse side of the link: UsersSortingItem.sorting owns the foreign key, so an item is saved
     * only with its sorting set. Adding it to this list alone is not enough, and no cascade is
     * declared.
     */
    @OneToMany(mappedBy = "sorting")
    private List<UsersSortingItem> items = new ArrayList<>();

    public User getOwner() {
        return owner;
    }

    public UsersViewGroup getGroup() {
        return group;
    }

    public List<UsersSortingItem> getItems() {
        return items;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setGroup(UsersViewGroup group) {
        this.group = group;
    }

    public void setItems(List<UsersSortingItem> items) {
        this.items = items;
    }
}

/*
 * One entry in a UsersSorting, pairing a user with itemOrder, the number that places that user
 * within the sorting.
 */
package bps.module.rpm.model;

import bps.core.model.DBEntity;
import bps.module.admin.model.User;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

@Entity(name = "rpm_UsersSortingItem")
public class UsersSortingItem extends DBEntity {

    @NotNull
    @ManyToOne
    private UsersSorting sorting;

    @NotNull
    @ManyToOne
    private User user;

    /**
     * No uniqueness is declared on itemOrder or on user within a sorting, so nothing in this
     * mapping rejects duplicates.
     */
    @NotNull
    private Integer itemOrder;

    public UsersSorting getSorting() {
        return sorting;
    }

    public User getUser() {
        return user;
    }

    public Integer getItemOrder() {
        return itemOrder;
    }

    public void setSorting(UsersSorting sorting) {
        this.sorting = sorting;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setItemOrder(Integer itemOrder) {
        this.itemOrder = itemOrder;
    }
}

/*
 * Persistent named group, bound to an owner, that selects users through three lists: positions,
 * roles and explicit users. A second set of allowed positions, roles and users is stored beside
 * them, and each list has its own join table. ResourcePlanningFilter carries the same three lists
 * with a reference to the current group. The class extends DBPermanentEntity rather than DBEntity.
 */
package bps.module.rpm.model;

import bps.core.model.DBPermanentEntity;
import bps.module.admin.model.User;
import bps.module.org.model.Position;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@Entity(name = "rpm_UsersViewGroup")
public class UsersViewGroup extends DBPermanentEntity {

    @NotEmpty
    @Column
    private String title;

    /**
     * Boxed Boolean, so it can be null as well as true or false. No constraint here keeps an owner
     * to a single default group.
     */
    private Boolean defaultGroup;

    @NotNull
    @ManyToOne
    private User owner;

    /**
     * Each many-to-many list maps to its own join table keyed by groupId, so the six lists never
     * share rows. Every list starts as an empty ArrayList, so a new group never returns null
     * collections.
     */
    @ManyToMany
    @JoinTable(name = "rpm_UsersViewGroupPositions",
            joinColumns = @JoinColumn(name = "groupId"),
            inverseJoinColumns = @JoinColumn(name = "positionId"))
    private List<Position> positions = new ArrayList<>();

    /**
     * Roles are stored as Position entities but in a separate table with a roleId column, which
     * keeps them apart from positions.
     */
    @ManyToMany
    @JoinTable(name = "rpm_UsersViewGroupRoles",
            joinColumns = @JoinColumn(name = "groupId"),
            inverseJoinColumns = @JoinColumn(name = "roleId"))
    private List<Position> roles = new ArrayList<>();

    @ManyToMany
    @JoinTable(name = "rpm_UsersViewGroupUsers",
            joinColumns = @JoinColumn(name = "groupId"),
            inverseJoinColumns = @JoinColumn(name = "userId"))
    private List<User> users = new ArrayList<>();

    /**
     * The allowed lists mirror positions, roles and users in separate tables. Nothing in this
     * class checks that a selected entry is also allowed.
     */
    @ManyToMany
    @JoinTable(name = "rpm_UsersViewGroupAllowedPositions",
            joinColumns = @JoinColumn(name = "groupId"),
            inverseJoinColumns = @JoinColumn(name = "positionId"))
    private List<Position> allowedPositions = new ArrayList<>();

    @ManyToMany
    @JoinTable(name = "rpm_UsersViewGroupAllowedRoles",
            joinColumns = @JoinColumn(name = "groupId"),
            inverseJoinColumns = @JoinColumn(name = "roleId"))
    private List<Position> allowedRoles = new ArrayList<>();

    @ManyToMany
    @JoinTable(name = "rpm_UsersViewGroupAllowedUsers",
            joinColumns = @JoinColumn(name = "groupId"),
            inverseJoinColumns = @JoinColumn(name = "userId"))
    private List<User> allowedUsers = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public Boolean getDefaultGroup() {
        return defaultGroup;
    }

    public User getOwner() {
        return owner;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public List<Position> getRoles() {
        return roles;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<Position> getAllowedPositions() {
        return allowedPositions;
    }

    public List<Position> getAllowedRoles() {
        return allowedRoles;
    }

    public List<User> getAllowedUsers() {
        return allowedUsers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultGroup(Boolean defaultGroup) {
        this.defaultGroup = defaultGroup;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public void setRoles(List<Position> roles) {
        this.roles = roles;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setAllowedPositions(List<Position> allowedPositions) {
        this.allowedPositions = allowedPositions;
    }

    public void setAllowedRoles(List<Position> allowedRoles) {
        this.allowedRoles = allowedRoles;
    }

    public void setAllowedUsers(List<User> allowedUsers) {
        this.allowedUsers = allowedUsers;
    }
}

/*
 * Mutable holder for resource-planning selection criteria: lists of users, positions and roles,
 * plus the group they came from. It only stores and returns the references it is given, without
 * copying or checking them.
 */
package bps.module.rpm.filter;

import bps.module.admin.model.User;
import bps.module.org.model.Position;
import bps.module.rpm.model.UsersViewGroup;

import java.util.List;

public class ResourcePlanningFilter {

    private List<User> users;
    private List<Position> positions;
    /**
     * Roles are typed as Position, like positions, matching the roles list on UsersViewGroup.
     */
    private List<Position> roles;
    private UsersViewGroup currentGroup;

    public List<User> getUsers() {
        return users;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public List<Position> getRoles() {
        return roles;
    }

    public UsersViewGroup getCurrentGroup() {
        return currentGroup;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public void setRoles(List<Position> roles) {
        this.roles = roles;
    }

    public void setCurrentGroup(UsersViewGroup currentGroup) {
        this.currentGroup = currentGroup;
    }
}

/*
 * Interface for users view groups: updating from a DTO, finding a user's groups or default group,
 * fetching by id, and deleting.
 */
package bps.module.rpm.service;

import bps.module.admin.model.User;
import bps.module.rpm.model.UsersViewGroup;
import bps.module.rpm.model.dto.UsersViewGroupDto;

import java.util.Collection;

public interface UsersViewGroupService {
    /**
     * The acting user is passed separately from the form as contextUser.
     */
    UsersViewGroup updateGroup(UsersViewGroupDto form, User contextUser);

    Collection<UsersViewGroup> find(User user);

    UsersViewGroup getDefault(User user);

    UsersViewGroup get(Long id, User user);

    void delete(UsersViewGroup group, User contextUser);

}

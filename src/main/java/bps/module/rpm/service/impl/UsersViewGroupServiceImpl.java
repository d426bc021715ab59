/*
 * Maintains user view groups, which are owned, titled sets of users, positions and roles plus the
 * users, positions and roles allowed to see them. Lists of ids from the form are resolved to
 * entities through RpmUserService and the repository. Saving a group as the default clears the
 * flag on the caller's other groups. Lookup returns non-deleted groups the user owns or is granted
 * directly, by position or by role.
 */
package bps.module.rpm.service.impl;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.core.repository.common.Join;
import bps.module.admin.model.User;
import bps.module.org.model.Position;
import bps.module.org.model.UserPosition;
import bps.module.org.service.PositionsService;
import bps.module.rpm.model.UsersViewGroup;
import bps.module.rpm.model.dto.UsersViewGroupDto;
import bps.module.rpm.service.RpmUserService;
import bps.module.rpm.service.UsersViewGroupService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Slf4j
@SuppressWarnings("ALL")
@Service
@RequiredArgsConstructor
public class UsersViewGroupServiceImpl implements UsersViewGroupService {

    private final PositionsService positionsService;
    private final RpmUserService userService;
    private final CommonRepository repository;

    @Override
    public UsersViewGroup updateGroup(final UsersViewGroupDto form, final User user) {
        UsersViewGroup group;
        // Without an id a new group is owned by the caller; an existing group keeps its owner.
        if (form.getId() == null) {
            group = new UsersViewGroup();
            group.setOwner(user);
        } else {
            group = repository.get(UsersViewGroup.class, form.getId());
        }
        // Every field is overwritten from the form, so omitted lists become empty, and a null
        // defaultGroup becomes false.
        group.setTitle(form.getTitle());
        group.setDefaultGroup(Boolean.TRUE.equals(form.getDefaultGroup()));
        group.setUsers(userService.list(form.getUsers()));
        group.setPositions(preparePositions(form.getPositions()));
        // Roles are resolved as Position entities, the same as positions.
        group.setRoles(preparePositions(form.getRoles()));
        group.setAllowedUsers(userService.list(form.getAllowedUsers()));
        group.setAllowedPositions(preparePositions(form.getAllowedPositions()));
        group.setAllowedRoles(preparePositions(form.getAllowedRoles()));

        group = repository.saveGet(group, user);

        // After the save, every other group owned by the caller loses its default flag, leaving
        // this one as the caller's single default.
        if (Boolean.TRUE.equals(group.getDefaultGroup())) {
            repository.all(
                    UsersViewGroup.class,
                    new Filter().where(
                            Condition.equal("owner", user),
                            Condition.notEqual("id", group.getId())
                    )
            ).forEach(g -> {
                g.setDefaultGroup(false);
                repository.save(g, user);
            });
        }

        return group;
    }

    @Override
    public Collection<UsersViewGroup> find(final User user) {
        // The user's positions are matched against both allowed positions and allowed roles.
        final List<Position> positions = positionsService.getUserPositions(user.getId())
                .stream()
                .map(UserPosition::getPosition)
                .collect(Collectors.toList());
        // The joins over allowed positions and roles can repeat a group row, so distinct collapses
        // the duplicates.
        return repository.all(UsersViewGroup.class, new Filter()
                .distinct(true)
                .alias("ug")
                .join(Join.joinLeft("ug.allowedPositions", "ap"))
                .join(Join.joinLeft("ug.allowedRoles", "ar"))
                .where(
                        Condition.equal("ug.deleted", false),
                        Filter.or(
                                Condition.equal("ug.owner", user),
                                Condition.contains("ug.allowedUsers", user),
                                Condition.in("ap", positions),
                                Condition.in("ar", positions)
                        )
                )
        );
    }

    @Override
    public UsersViewGroup getDefault(final User user) {
        // Returns the caller's non-deleted group flagged as default; updateGroup keeps at most one
        // such flag per owner.
        return repository.find(UsersViewGroup.class, new Filter().where(
                Condition.equal("owner", user),
                Condition.equal("defaultGroup", true),
                Condition.equal("deleted", false)
        ));
    }

    @Override
    public UsersViewGroup get(final Long id, final User user) {
        // Loads the group with all six collections populated, so callers can read them after the
        // lookup.
        return repository.getStateful(UsersViewGroup.class, id, "users", "positions", "roles", "allowedUsers", "allowedPositions", "allowedRoles");
    }

    @Override
    public void delete(final UsersViewGroup group, final User user) {
        repository.delete(group);
    }

    /**
     * A null or empty id list yields an empty list without a query.
     */
    private List<Position> preparePositions(final List<Long> positions) {
        if (CollectionUtils.isEmpty(positions)) {
            return Collections.emptyList();
        }
        return repository.all(Position.class, new Filter().where(
                Condition.in("id", positions)
        ));
    }
}

package bps.module.rpm.service.impl;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.core.repository.common.Join;
import bps.core.util.ObjectUtils;
import bps.module.admin.model.User;
import bps.module.rpm.controller.UsersViewGroupController;
import bps.module.rpm.model.UsersSorting;
import bps.module.rpm.model.UsersSortingItem;
import bps.module.rpm.model.UsersViewGroup;
import bps.module.rpm.service.UsersSortingService;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Stores a user's ordering of users for a view group, or for no group when the group id is null.
 * Each UsersSorting is keyed by owner plus group and holds UsersSortingItem rows numbered by
 * position. Saving replaces all items of that sorting, and removal deletes items before their
 * sorting inside one transaction.
 */
@Service
@RequiredArgsConstructor
public class UsersSortingServiceImpl implements UsersSortingService {

    private final CommonRepository repository;

    @Override
    public UsersSorting get(final Long group, final User user) {
        return getInternal(group, user);
    }

    /**
     * Same lookup as get, but asks the repository to load the "items" graph as well.
     */
    @Override
    public UsersSorting getStateful(final Long group, final User user) {
        return getInternal(group, user, "items");
    }

    @Override
    @Transactional(rollbackOn = Exception.class)
    public Long saveSorting(final UsersViewGroupController.SortingForm form, final User user) {
        // Looks up the existing sorting for this owner and group; one is created and saved only if
        // none exists, so repeated saves reuse the same id.
        UsersSorting sorting = get(form.getGroup(), user);
        if (sorting == null) {
            sorting = new UsersSorting();
            sorting.setOwner(user);
            sorting.setGroup(form.getGroup() != null ? repository.get(UsersViewGroup.class, form.getGroup()) : null);
            sorting = repository.saveGet(sorting, user);
        }
        final UsersSorting finalSorting = sorting;
        ObjectUtils.nullSafe(form.getUsers(), users -> {
            // the new order replaces the items of an existing sorting
            repository.delete(UsersSortingItem.class, new Filter().where(Condition.equal("sorting", finalSorting)));
            final AtomicInteger order = new AtomicInteger();
            final List<UsersSortingItem> items = users.stream()
                    .map(u -> {
                        final UsersSortingItem item = new UsersSortingItem();
                        item.setSorting(finalSorting);
                        // Positions follow list order from zero: users [7, 3, 9] get item orders
                        // 0, 1 and 2.
                        item.setItemOrder(order.getAndIncrement());
                        // Each user is fetched by id one at a time.
                        item.setUser(repository.get(User.class, u));
                        return item;
                    })
                    .collect(Collectors.toList());
            repository.saveBulk(items);
        });
        return sorting.getId();
    }

    @Override
    @Transactional(rollbackOn = Exception.class)
    public void remove(final Long id) {
        // A null id or an unknown sorting is a no-op rather than an error.
        if (id == null) {
            return;
        }
        final UsersSorting sorting = repository.acquireLock(UsersSorting.class, id);
        if (sorting == null) {
            return;
        }
        // Items referencing the sorting are deleted first, so the parent row has no dependants
        // when it is removed.
        repository.delete(UsersSortingItem.class, new Filter()
                .where(Condition.equal("sorting", sorting))
        );
        repository.delete(sorting);
        // Flushing inside the method sends the deletes to the database before the transaction
        // ends.
        repository.entityManager().flush();
    }

    private UsersSorting getInternal(final Long group, final User user, final String... graphs) {
        // With no group, only sortings whose group is absent match; the left join keeps such rows
        // so isNull("g") can select them.
        if (group == null) {
            return repository.find(UsersSorting.class, new Filter()
                            .join(Join.joinLeft("group", "g"))
                            .where(
                    Condition.equal("owner", user),
                    Condition.isNull("g")
            ), graphs);
        }
        return repository.find(UsersSorting.class, new Filter()
                        .join(Join.joinLeft("group", "g"))
                        .where(
                Condition.equal("owner", user),
                Condition.equal("g.id", group)
        ), graphs);
    }
}

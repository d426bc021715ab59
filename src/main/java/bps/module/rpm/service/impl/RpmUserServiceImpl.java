/*
 * Loads User entities for a set of ids, returning an empty list for a null or empty collection
 * without querying the repository.
 */
package bps.module.rpm.service.impl;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.module.admin.model.User;
import bps.module.rpm.service.RpmUserService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class RpmUserServiceImpl implements RpmUserService {

    private final CommonRepository repository;

    @Override
    public List<User> list(final Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return repository.all(User.class, new Filter().where(
                Condition.in("id", ids)
        ));
    }
}

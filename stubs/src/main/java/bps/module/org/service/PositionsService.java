// BPS org module stand-in: the positions users hold.
package bps.module.org.service;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.module.org.model.UserPosition;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PositionsService {
    private final CommonRepository repository;

    public List<UserPosition> getUserPositions() {
        return repository.all(UserPosition.class, new Filter());
    }

    public List<UserPosition> getUserPositions(Long userId) {
        return repository.all(UserPosition.class, new Filter().where(Condition.equal("user.id", userId)));
    }

    /** User id to the positions the user holds. */
    public Map<Long, Set<UserPosition>> getUserPositionsMap() {
        return getUserPositions().stream()
                .collect(Collectors.groupingBy(position -> position.getUser().getId(), Collectors.toSet()));
    }
}

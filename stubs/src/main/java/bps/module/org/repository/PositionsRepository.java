// BPS org module stand-in: reads positions.
package bps.module.org.repository;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.module.org.model.Position;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class PositionsRepository {
    private final CommonRepository repository;

    public List<Position> allPositions() {
        return repository.all(Position.class, new Filter());
    }

    public List<Position> all(int level) {
        return repository.all(Position.class, new Filter().where(Condition.equal("level", level)));
    }
}

// BPS org module stand-in: the position levels.
package bps.module.org.service;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Filter;
import bps.module.org.model.PositionLevel;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PositionLevelService {
    private final CommonRepository repository;

    /** The levels indexed by their level number, null where there is none. */
    public PositionLevel[] getLevelsWithTagsAndRoles() {
        List<PositionLevel> levels = repository.all(PositionLevel.class, new Filter());
        PositionLevel[] result = new PositionLevel[levels.stream().mapToInt(PositionLevel::getLevel).max().orElse(-1) + 1];
        levels.forEach(level -> result[level.getLevel()] = level);
        return result;
    }
}

// BPS core stand-in: conditions of a Filter joined by "and" or "or".
package bps.core.repository.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ConditionGroup {
    private final String operator;
    private final List<ConditionGroup> items;

    ConditionGroup(String operator, ConditionGroup... items) {
        this.operator = operator;
        this.items = Arrays.asList(items);
    }

    /** JPQL of the group, or null when all its conditions are left out. */
    String toJpql(Filter filter, Map<String, Object> params) {
        List<String> parts = new ArrayList<>();
        for (ConditionGroup item : items) {
            String part = item.toJpql(filter, params);
            if (part != null) {
                parts.add(part);
            }
        }
        return parts.isEmpty() ? null : "(" + String.join(operator, parts) + ")";
    }
}

// BPS core stand-in: a query on one entity class (joins, conditions), run by CommonRepository.
package bps.core.repository.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Filter {
    private String alias = "e";
    private boolean distinct;
    private final List<Join> joins = new ArrayList<>();
    private ConditionGroup where;

    /** The conditions, joined by "and". */
    public Filter where(ConditionGroup... conditions) {
        where = and(conditions);
        return this;
    }

    public Filter join(Join join) {
        joins.add(join);
        return this;
    }

    public Filter alias(String alias) {
        this.alias = alias;
        return this;
    }

    public Filter distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public static ConditionGroup or(ConditionGroup... conditions) {
        return new ConditionGroup(" or ", conditions);
    }

    public static ConditionGroup and(ConditionGroup... conditions) {
        return new ConditionGroup(" and ", conditions);
    }

    /** A path that starts with the root or a join alias as it is, any other under the root alias. */
    String path(String path) {
        String first = path.split("\\.")[0];
        if (first.equals(alias) || joins.stream().anyMatch(join -> join.alias.equals(first))) {
            return path;
        }
        return alias + "." + path;
    }

    /** JPQL selecting the entity by the filter; order is a comma separated list of paths, or null. */
    public String toJpql(String entityName, Map<String, Object> params, String order, boolean asc) {
        StringBuilder jpql = new StringBuilder("select ").append(distinct ? "distinct " : "").append(alias)
                .append(" from ").append(entityName).append(" ").append(alias);
        joins.forEach(join -> jpql.append(" left join ").append(path(join.path)).append(" ").append(join.alias));
        String condition = where != null ? where.toJpql(this, params) : null;
        if (condition != null) {
            jpql.append(" where ").append(condition);
        }
        if (order != null) {
            List<String> orders = new ArrayList<>();
            for (String item : order.split(",")) {
                orders.add(path(item.trim()) + (asc ? " asc" : " desc"));
            }
            jpql.append(" order by ").append(String.join(", ", orders));
        }
        return jpql.toString();
    }
}

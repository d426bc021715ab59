// BPS core stand-in: one condition of a Filter on an entity path.
package bps.core.repository.common;

import java.util.Collection;
import java.util.Map;

public class Condition extends ConditionGroup {
    private final String path;
    private final String operator;
    private final Object value;
    private boolean leftOutWhenEmpty;

    private Condition(String path, String operator, Object value) {
        super(null);
        this.path = path;
        this.operator = operator;
        this.value = value;
    }

    public static Condition equal(String path, Object value) {
        return new Condition(path, "=", value);
    }

    public static Condition notEqual(String path, Object value) {
        return new Condition(path, "<>", value);
    }

    public static Condition greater(String path, Object value) {
        return new Condition(path, ">", value);
    }

    public static Condition greaterOrEqual(String path, Object value) {
        return new Condition(path, ">=", value);
    }

    public static Condition less(String path, Object value) {
        return new Condition(path, "<", value);
    }

    public static Condition lessOrEqual(String path, Object value) {
        return new Condition(path, "<=", value);
    }

    public static Condition in(String path, Collection<?> values) {
        return new Condition(path, "in", values);
    }

    /** The collection at the path holds the value. */
    public static Condition contains(String path, Object value) {
        return new Condition(path, "member of", value);
    }

    /** The text at the path holds the term, in any case. */
    public static Condition anywhere(String path, String term) {
        return new Condition(path, "like", term);
    }

    public static Condition isNull(String path) {
        return new Condition(path, "is null", null);
    }

    /** Leaves the condition out when its value is null, empty text or an empty collection. */
    public Condition ifNotEmpty() {
        leftOutWhenEmpty = true;
        return this;
    }

    @Override
    String toJpql(Filter filter, Map<String, Object> params) {
        boolean empty = value == null || "".equals(value) || value instanceof Collection && ((Collection<?>) value).isEmpty();
        if (leftOutWhenEmpty && empty) {
            return null;
        }
        String target = filter.path(path);
        String name = "p" + params.size();
        switch (operator) {
            case "is null":
                return target + " is null";
            case "in":
                if (empty) {
                    return "1 = 0";
                }
                params.put(name, value);
                return target + " in (:" + name + ")";
            case "member of":
                params.put(name, value);
                return ":" + name + " member of " + target;
            case "like":
                params.put(name, "%" + value.toString().toLowerCase() + "%");
                return "lower(" + target + ") like :" + name;
            default:
                params.put(name, value);
                return target + " " + operator + " :" + name;
        }
    }
}

// BPS core stand-in: a join of a Filter, reached by its alias in conditions.
package bps.core.repository.common;

public class Join {
    final String path;
    final String alias;

    private Join(String path, String alias) {
        this.path = path;
        this.alias = alias;
    }

    public static Join joinLeft(String path, String alias) {
        return new Join(path, alias);
    }
}

// BPS core stand-in: a module another module needs, by id and version.
package bps.core.module;

import lombok.AllArgsConstructor;
import lombok.ToString;

@ToString
@AllArgsConstructor
public class Dependency {
    private final String id;
    private final String version;
}

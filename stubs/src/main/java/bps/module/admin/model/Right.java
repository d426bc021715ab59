// BPS admin module stand-in: a right that a module declares.
package bps.module.admin.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class Right {
    @Getter
    private final String name;
    private final String module;
}

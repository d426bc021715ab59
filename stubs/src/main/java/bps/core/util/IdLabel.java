// BPS core stand-in: an id with its label, as the UI's lists take them.
package bps.core.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class IdLabel {
    private final String id;
    private final String label;
}

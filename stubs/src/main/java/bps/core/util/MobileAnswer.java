// BPS core stand-in: the JSON answer of an action.
package bps.core.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MobileAnswer {
    private final boolean success;
    private final Object data;

    public static MobileAnswer success(Object data) {
        return new MobileAnswer(true, data);
    }
}

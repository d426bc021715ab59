// BPS core stand-in: JSON answers the UI acts on.
package bps.core.util;

import java.util.Collections;
import java.util.Map;

public final class JSONUtils {
    private JSONUtils() {
    }

    /** Tells the browser to go to the url. */
    public static Map<String, String> redirect(String url) {
        return Collections.singletonMap("redirect", url);
    }
}

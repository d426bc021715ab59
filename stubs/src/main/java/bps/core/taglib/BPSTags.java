// BPS core stand-in: formatting helpers of the platform's views.
package bps.core.taglib;

import java.time.LocalDate;

public final class BPSTags {
    private BPSTags() {
    }

    /** The date as ISO text (2024-05-05); the module asks for no long format, so none is written here. */
    public static String formatDate(LocalDate date, boolean longFormat) {
        return date == null ? "" : date.toString();
    }
}

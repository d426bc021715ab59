// BPS core stand-in: formatting helpers of the platform's views.
package bps.core.taglib;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import org.springframework.context.i18n.LocaleContextHolder;

public final class BPSTags {
    private BPSTags() {
    }

    /** The date in the current locale, long (5 May 2024) or ISO (2024-05-05). */
    public static String formatDate(LocalDate date, boolean longFormat) {
        if (date == null) {
            return "";
        }
        return longFormat
                ? date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(LocaleContextHolder.getLocale()))
                : date.toString();
    }
}

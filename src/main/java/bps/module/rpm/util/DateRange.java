/*
 * Holds two dates and streams the days between them via LocalDate.datesUntil.
 */
package bps.module.rpm.util;

import java.time.LocalDate;
import java.util.stream.Stream;

/**
 * Days from one date to another, both included.
 */
public final class DateRange {
    private final LocalDate from;
    private final LocalDate to;

    private DateRange(LocalDate from, LocalDate to) {
        this.from = from;
        this.to = to;
    }

    public static DateRange getInstance(LocalDate from, LocalDate to) {
        return new DateRange(from, to);
    }

    public Stream<LocalDate> stream() {
        // datesUntil excludes its end, so 1–3 March passes 4 March and yields three dates.
        return from.datesUntil(to.plusDays(1));
    }
}

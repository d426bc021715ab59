package bps.module.rpm.service.tam;

import bps.module.admin.model.User;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.tuple.Triple;

/**
 * Looks up absences in a date range; each entry is a Triple of a date, a string and a long.
 */
public interface AbsenceService {

    /**
     * Find absence among users in date range.
     * 
     * @param user
     *            User that requests absence.
     * @param dateFrom
     *            Date from
     * @param dateTo
     *            Date to
     * @param locale
     *            Locale of user.
     * @return Collection of absences.
     */
    Collection<Triple<LocalDate, String, Long>> findAbsences(
        User user,
        LocalDate dateFrom,
        LocalDate dateTo,
        Locale locale);

}

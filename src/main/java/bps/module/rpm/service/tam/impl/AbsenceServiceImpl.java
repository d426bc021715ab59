/*
 * Fetches absences by calling a named function on the function bus with the user, date range and
 * locale, and copies the returned collection into a new list; any exception is logged and an empty
 * list is returned.
 */
package bps.module.rpm.service.tam.impl;

import bps.core.component.bus.call.FunctionBus;
import bps.module.admin.model.User;
import bps.module.rpm.service.tam.AbsenceService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.tuple.Triple;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class AbsenceServiceImpl
    implements
        AbsenceService {

    private final FunctionBus functionBus;

    @Override
    public Collection<Triple<LocalDate, String, Long>> findAbsences(
        User user, LocalDate dateFrom, LocalDate dateTo, Locale locale) {
        // Created before the call so that it is still returned, empty, when the call fails.
        Collection<Triple<LocalDate, String, Long>> result = new ArrayList<>();
        
        try {
            // A null result or a result that is not a collection throws inside the try and ends up
            // in the catch below.
            result.addAll((Collection<Triple<LocalDate, String, Long>>) functionBus
                .execute("TAM_get_registered_absences", user, dateFrom, dateTo, locale));
        } catch(Exception e) {
            log.error(e.getMessage());
        }
        return result;
    }
}

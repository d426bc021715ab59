// TAM module stand-in: registers TAM_get_registered_absences on the FunctionBus, from the absence rows.
package bps.module.tam;

import bps.core.component.bus.call.FunctionBus;
import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;

import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Triple;
import org.springframework.stereotype.Component;

@Component
public class TamFunctions {

    /** (User, LocalDate from, LocalDate to, Locale) to the user's absences as Triple(day, title, minutes). */
    public TamFunctions(FunctionBus functionBus, CommonRepository repository) {
        functionBus.register("TAM_get_registered_absences", args -> repository.all(Absence.class, new Filter().where(
                        Condition.equal("user", args[0]),
                        Condition.greaterOrEqual("day", args[1]),
                        Condition.lessOrEqual("day", args[2])))
                .stream()
                .map(absence -> Triple.of(absence.getDay(), absence.getTitle(), absence.getMinutes()))
                .collect(Collectors.toList()));
    }
}

/*
 * Interface reading the day records of a project assignment and the hours derived from them as
 * DTOs.
 */
package bps.module.rpm.service;

import bps.module.rpm.model.ProjectAssignment;
import bps.module.rpm.model.ProjectAssignmentDay;
import bps.module.rpm.model.dto.ProjectHoursDto;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

public interface ProjectAssignmentDayService {
    List<ProjectAssignmentDay> find(final ProjectAssignment parent);

    /**
     * Narrows the lookup to the given dates; being a Set, each date appears once.
     */
    List<ProjectAssignmentDay> find(final ProjectAssignment parent, final Set<LocalDate> days);

    List<ProjectHoursDto> getHours(final ProjectAssignment assignment);
}

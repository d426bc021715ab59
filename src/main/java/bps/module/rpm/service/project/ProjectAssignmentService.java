/*
 * Declares two operations on project assignments: save takes a raw map of changes, a list of hour
 * entries and the acting user; move takes an assignment id, a start date, a copy flag and an
 * assignee id.
 */
package bps.module.rpm.service.project;

import bps.module.admin.model.User;
import bps.module.rpm.model.ProjectAssignment;
import bps.module.rpm.model.dto.ProjectHoursDto;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface ProjectAssignmentService {

    ProjectAssignment save(Map changes, List<ProjectHoursDto> hours, User currentUser) throws Exception;

    ProjectAssignment move(Long id, LocalDate start, boolean copyMode, Long assignedTo);
}

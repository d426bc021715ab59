/*
 * Creates, updates, moves and copies project assignments with their per-day custom workloads, each
 * call inside a transaction. save reads string values from a form map, fills a new or loaded
 * assignment, saves it and then replaces the custom-day records for the days sent with it. move
 * shifts an assignment and each of its custom days by the same number of days, either on the
 * loaded entity itself or on a saved copy built by getForMove and copyCustomDays. rollbackOn
 * Exception makes checked exceptions such as ParseException undo the whole call too.
 */
package bps.module.rpm.service.impl;

import bps.core.repository.CommonRepository;
import bps.core.util.formatters.LocalDateFormatter;
import bps.module.admin.model.User;
import bps.module.rpm.model.ProjectAssignment;
import bps.module.rpm.model.ProjectAssignmentDay;
import bps.module.rpm.model.ProjectHoursDistributionType;
import bps.module.rpm.model.ProjectHoursPlanningMode;
import bps.module.rpm.model.dto.ProjectHoursDto;
import bps.module.rpm.service.ProjectAssignmentDayService;
import bps.module.rpm.service.project.ProjectAssignmentService;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

import static bps.core.taglib.BPSTags.formatDate;
import static bps.module.rpm.model.dto.converter.RpmDtoConverter.timeFormatter;
import static java.time.temporal.ChronoUnit.DAYS;
import static java.util.stream.Collectors.joining;

@Slf4j
@Service
@RequiredArgsConstructor
public class ProjectAssignmentServiceImpl implements ProjectAssignmentService {

	private final ProjectAssignmentDayService projectAssignmentDayService;
	private final CommonRepository repository;

	@Override
	@Transactional(rollbackOn = Exception.class)
	public ProjectAssignment save(Map form, List<ProjectHoursDto> days, User user) throws Exception {
		Locale locale = LocaleContextHolder.getLocale();
		LocalDateFormatter formatter = new LocalDateFormatter();

		String sapId = (String) form.get("sapId");
		String color = (String) form.get("color");
		String projectName = (String) form.get("projectName");
		String comment = (String) form.get("comment");
		String idStr = (String) form.get("id");
		// A non-numeric or missing id means a new assignment. StringUtils.isNumeric is false for
		// null, for empty text and for signed values such as "-1".
		Long id = StringUtils.isNumeric(idStr) ? Long.parseLong(idStr) : null; // empty string if not saved yet
		// assignedTo must hold a numeric string; otherwise Long.parseLong throws
		// NumberFormatException and the transaction rolls back.
		Long assignedToId = Long.parseLong((String) form.get("assignedTo"));
		// workload and includeWeekends must be present in the map, since toString is called on
		// them directly.
		String workloadStr = form.get("workload").toString();
		LocalDate dateFrom = formatter.parse((String) form.get("dateFrom"), locale);
		LocalDate dateTo = formatter.parse((String) form.get("dateTo"), locale);
		LocalTime timeFrom = parseTime(form, "timeFrom");
		LocalTime timeTo = parseTime(form, "timeTo");
		Object daysCount = form.get("plannedDaysCount");
		String plannedDaysCountStr = daysCount != null ? daysCount.toString() : null;
		// Anything non-numeric, including null, empty text or a negative value such as "-2", gives
		// 0 planned days.
		Integer plannedDaysCount = StringUtils.isNumeric(plannedDaysCountStr) ? Integer.parseInt(plannedDaysCountStr) : 0;
		// Only text equal to "true", ignoring case, yields true; any other text yields false.
		Boolean includeWeekends = Boolean.valueOf(form.get("includeWeekends").toString());
		// The enum names must match exactly, otherwise valueOf throws IllegalArgumentException.
		ProjectHoursDistributionType distributionType = ProjectHoursDistributionType.valueOf((String) form.get("distributionType"));
		ProjectHoursPlanningMode planningMode = ProjectHoursPlanningMode.valueOf((String) form.get("planningMode"));

		//new or existing project assignment
		ProjectAssignment assignment = id != null ?
			repository.get(ProjectAssignment.class, id) : new ProjectAssignment();

		assignment.setSapId(sapId);
		assignment.setDateFrom(dateFrom);
		assignment.setDateTo(dateTo);
		assignment.setTimeFrom(timeFrom);
		assignment.setTimeTo(timeTo);
		assignment.setColor(color);
		assignment.setProjectName(projectName);
		assignment.setAssignedTo(repository.get(User.class, assignedToId));
		// An unparsable workload is stored as zero rather than failing the save.
		assignment.setWorkload(NumberUtils.isParsable(workloadStr) ?
			new BigDecimal(workloadStr) : BigDecimal.ZERO);
		assignment.setIncludeWeekends(includeWeekends);
		assignment.setDistributionType(distributionType);
		assignment.setPlanningMode(planningMode);
		assignment.setPlannedDaysCount(plannedDaysCount);
		assignment.setComment(comment);

		// The instance returned by saveGet is the one the custom days are attached to in
		// updateDaysWorkload.
		assignment = repository.saveGet(assignment, user);
		updateDaysWorkload(assignment, days, locale, formatter);
		return assignment;
	}

	@Override
	@Transactional(rollbackOn = Exception.class)
	public ProjectAssignment move(Long id, LocalDate start, boolean copyMode, Long assignedTo) {
		ProjectAssignment origAssignment = repository.getStateful(ProjectAssignment.class, id, "customDays");
		ProjectAssignment assignment = getForMove(origAssignment, copyMode);
		// The shift is measured from the original start: a start three days later gives 3, and one
		// three days earlier gives -3. The end date and each custom day move by the same amount,
		// so the length and the day pattern stay unchanged.
		long daysDiff = DAYS.between(origAssignment.getDateFrom(), start);

		// The assignee changes only when a different id is given, and null keeps the current one.
		// This reads the current assignee's id, so the assignment must already have an assignee.
		if (assignedTo != null && !assignment.getAssignedTo().getId().equals(assignedTo)) {
			User user = repository.get(User.class, assignedTo);
			assignment.setAssignedTo(user);
		}

		assignment.setDateFrom(start);
		assignment.setDateTo(origAssignment.getDateTo().plusDays(daysDiff));
		// In copy mode these are the copied days, so the original's days keep their dates.
		assignment.getCustomDays().forEach(projectAssignmentDay ->
			projectAssignmentDay.setDay(projectAssignmentDay.getDay().plusDays(daysDiff)));
		repository.saveBulk(assignment.getCustomDays());
		return repository.saveGet(assignment);
	}

	private ProjectAssignment getForMove(ProjectAssignment origAssignment, boolean copyMode) {
		// Without copy mode the loaded entity itself is moved.
		if (!copyMode) {
			return origAssignment;
		}
		ProjectAssignment assignment = new ProjectAssignment();
		assignment.setSapId(origAssignment.getSapId());
		assignment.setProjectName(origAssignment.getProjectName());
		assignment.setAssignedTo(origAssignment.getAssignedTo());
		assignment.setDateFrom(origAssignment.getDateFrom());
		assignment.setDateTo(origAssignment.getDateTo());
		assignment.setTimeTo(origAssignment.getTimeTo());
		assignment.setTimeFrom(origAssignment.getTimeFrom());
		assignment.setWorkload(origAssignment.getWorkload());
		assignment.setDistributionType(origAssignment.getDistributionType());
		assignment.setIncludeWeekends(origAssignment.getIncludeWeekends());
		assignment.setColor(origAssignment.getColor());
		assignment.setComment(origAssignment.getComment());
		assignment.setPlanningMode(origAssignment.getPlanningMode());
		assignment.setPlannedDaysCount(origAssignment.getPlannedDaysCount());
		// The copy is saved before its days are built, so each copied day refers to the saved
		// instance. The days themselves are saved later by move.
		assignment = repository.saveGet(assignment);
		assignment.setCustomDays(copyCustomDays(origAssignment, assignment));
		return assignment;
	}

	@NotNull
	private List<ProjectAssignmentDay> copyCustomDays(ProjectAssignment origAssignment,
																										ProjectAssignment assignment) {
		return origAssignment
			.getCustomDays()
			.stream()
			.map(origDay -> {
				ProjectAssignmentDay day = new ProjectAssignmentDay();
				day.setProjectAssignment(assignment);
				day.setDay(origDay.getDay());
				day.setWorkload(origDay.getWorkload());
				day.setComment(origDay.getComment());
				return day;
			}).collect(Collectors.toList());
	}

	private LocalTime parseTime(Map data, String key) {
		String value = (String) data.get(key);
		// Blank or null values give no time. Other values must match timeFormatter, or
		// LocalTime.parse throws DateTimeParseException.
		return StringUtils.isBlank(value) ? null : LocalTime.parse(value, timeFormatter);
	}

	private void updateDaysWorkload(ProjectAssignment assignment,
																	List<ProjectHoursDto> days,
																	Locale locale,
																	LocalDateFormatter formatter) {
		// When no days are sent, the assignment's existing custom-day records are left unchanged.
		if (CollectionUtils.isEmpty(days)) {
			return;
		}
		// Dates that fail to parse are dropped from this set. However, parseCustomDayDate below
		// throws for the same input, so an unparsable start still aborts the save.
		Set<LocalDate> changedDays =	days
			.stream()
			.map(ProjectHoursDto::getStart)
			.map(s -> {
				try {
					return formatter.parse(s, locale);
				} catch (ParseException e) {
					return null;
				}
			})
			.filter(Objects::nonNull)
			.collect(Collectors.toSet());
		log.info("Project assignment {}, changed days: {}", assignment.getId(),
			changedDays.stream().map(date -> formatDate(date, false)).collect(joining(",")));

		//delete existing records
		List<ProjectAssignmentDay> existingDays = projectAssignmentDayService.find(assignment, changedDays);
		log.info("Try to delete existing {} records for custom days workload for the project assignment {}",
			existingDays.size(), assignment.getId());
		// Only records on the changed dates are removed, and records for other dates keep their
		// workload.
		existingDays.forEach(repository::delete);

		//create new records
		List<ProjectAssignmentDay> customDays = days
			.stream()
			.map(projectHoursDto -> {
				ProjectAssignmentDay assignmentDay = new ProjectAssignmentDay();
				assignmentDay.setDay(parseCustomDayDate(locale, formatter, projectHoursDto));
				assignmentDay.setWorkload(projectHoursDto.getWorkload());
				assignmentDay.setProjectAssignment(assignment);
				return assignmentDay;
			})
			.collect(Collectors.toList());
		log.info("Try to create {} records for custom days workload for the project assignment {}",
			customDays.size(), assignment.getId());
		repository.saveBulk(customDays);
		log.info("Project assignment days have been updated successfully");
	}

	@NotNull
	private LocalDate parseCustomDayDate(Locale locale,
																			 LocalDateFormatter formatter,
																			 ProjectHoursDto projectHoursDto) {
		try {
			return formatter.parse(projectHoursDto.getStart(), locale);
		} catch (ParseException e) {
			// This is a runtime exception, so the surrounding transaction rolls back.
			throw new IllegalArgumentException("Can't parse date: " + projectHoursDto.getStart());
		}
	}
}

/*
 * Builds per-day hour rows for a project assignment by joining its stored custom-day records with
 * absences from AbsenceService. Both sources are grouped by date, then each date of the
 * assignment's range is checked. Only dates that have a custom-day record produce a row, which
 * gets that record's workload and, when present, the first absence of that date.
 */
package bps.module.rpm.service.impl;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.module.rpm.model.ProjectAssignment;
import bps.module.rpm.model.ProjectAssignmentDay;
import bps.module.rpm.model.dto.ProjectHoursDto;
import bps.module.rpm.model.dto.converter.RpmDtoConverter;
import bps.module.rpm.service.ProjectAssignmentDayService;
import bps.module.rpm.service.tam.AbsenceService;
import bps.module.rpm.util.DateRange;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.tuple.Triple;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

import static bps.core.util.ObjectUtils.nullSafe;
import static java.math.RoundingMode.HALF_UP;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;

@Slf4j
@Service
@RequiredArgsConstructor
public class ProjectAssignmentDayServiceImpl implements ProjectAssignmentDayService {

	private final CommonRepository repository;
	private final AbsenceService absenceService;

	@Override
	public List<ProjectAssignmentDay> find(ProjectAssignment assignment) {
		// Passes null as the day set, leaving the day condition below to its ifNotEmpty guard.
		return find(assignment, null);
	}

	@Override
	public List<ProjectAssignmentDay> find(ProjectAssignment assignment, Set<LocalDate> changedDays) {
		return repository.all(ProjectAssignmentDay.class, new Filter().where(
			Condition.equal("projectAssignment", assignment),
			Condition.in("day", changedDays).ifNotEmpty()
		));
	}

	@Override
	public List<ProjectHoursDto> getHours(ProjectAssignment assignment) {
		// 1. Get assigned to user custom workload days (if any)
		Map<LocalDate, List<ProjectAssignmentDay>> customDaysMap = find(assignment)
			.stream()
			.collect(groupingBy(ProjectAssignmentDay::getDay));

		// 2. Find absences for this user in specifed assignment's date range
		Collection<Triple<LocalDate, String, Long>> absences = absenceService.findAbsences(
			assignment.getAssignedTo(), assignment.getDateFrom(), assignment.getDateTo(),
			LocaleContextHolder.getLocale());
		// Each Triple's left is the date used as the key. Its middle becomes the absence title and
		// its right is converted to hours below.
		Map<LocalDate, List<Triple<LocalDate, String, Long>>> absencesMap = absences
			.stream()
			.collect(groupingBy(Triple::getLeft));

		// Check all days in assignment period and assign custom workload to the found days
		return DateRange.getInstance(assignment.getDateFrom(), assignment.getDateTo())
			.stream()
			.map(day -> {
				// Dates without a custom record become null and are dropped by the nonNull filter,
				// so absences on such dates never reach the result.
				if (!customDaysMap.containsKey(day)) {
					return null;
				}
				ProjectHoursDto dto = RpmDtoConverter.convertDay(day, assignment);

				//save custom workload
				nullSafe(customDaysMap.get(day),
					list -> list.stream().findFirst().ifPresent(customDay -> {
						log.info("Found custom workload {} for day {} of assignment {}",
							customDay.getWorkload(), day, assignment.getId());
						dto.setWorkload(customDay.getWorkload());
					}));

				//save absence info
				nullSafe(absencesMap.get(day),
					list -> list.stream().findFirst().ifPresent(absence -> {
						// The value is divided by 60 and rounded to one decimal half up: 450 gives
						// 7.5 and 100 gives 1.7. A null right leaves absenceHours null while the
						// row is still flagged as an absence.
						BigDecimal hours = absence.getRight() != null ?
							BigDecimal.valueOf(absence.getRight() / 60d).setScale(1, HALF_UP) : null;
						log.info("Found absence {} ({}h) for day {} of assignment {}",
							absence, hours, day, assignment.getId());
						dto.setAbsence(true);
						dto.setAbsenceTitle(absence.getMiddle());
						dto.setAbsenceHours(hours);
					}));

				return dto;
			})
			.filter(Objects::nonNull)
			.collect(toList());
	}
}

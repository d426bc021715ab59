package bps.module.rpm.model.dto.converter;

import bps.core.model.DBEntity;
import bps.core.util.MessageUtils;
import bps.core.util.ObjectUtils;
import bps.module.admin.model.User;
import bps.module.rpm.model.ProjectAssignment;
import bps.module.rpm.model.ProjectHoursDistributionType;
import bps.module.rpm.model.ProjectHoursPlanningMode;
import bps.module.rpm.model.UsersViewGroup;
import bps.module.rpm.model.dto.CalendarUserDto;
import bps.module.rpm.model.dto.ProjectAssignmentDto;
import bps.module.rpm.model.dto.ProjectHoursDto;
import bps.module.rpm.model.dto.UsersViewGroupDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public final class RpmDtoConverter {
    /**
     * Evaluates to "0", because scale 0 keeps no fraction digits.
     */
    public static final String ZERO = BigDecimal.ZERO.setScale(0, RoundingMode.HALF_UP).toString();
    /**
     * The pattern comes from the message bundle and is read once, when the class loads.
     */
    public static DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(
            MessageUtils.getMessage("rpm.calendar.date.format"));
    public static DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");

    private RpmDtoConverter() {
    }

    /**
     * Id, both dates and the assignee must be set, or this throws NullPointerException; null
     * optional fields fall back to defaults below.
     */
    public static ProjectAssignmentDto convertProjectAssignment(final ProjectAssignment projectAssignment) {
        // A null type means HOURS_PER_DAY and a null mode means MANUAL.
        final ProjectHoursDistributionType distributionType = ObjectUtils.orDefault(projectAssignment.getDistributionType(),
                ProjectHoursDistributionType.HOURS_PER_DAY);
        final ProjectHoursPlanningMode planningMode = ObjectUtils.orDefault(projectAssignment.getPlanningMode(),
                ProjectHoursPlanningMode.MANUAL);
        return ProjectAssignmentDto.builder()
                .id(projectAssignment.getId().toString())
                .start(projectAssignment.getDateFrom().format(dateFormatter))
                .end(projectAssignment.getDateTo().plusDays(1).format(dateFormatter))
                .timeFrom(formatTime(projectAssignment.getTimeFrom()))
                .timeTo(formatTime(projectAssignment.getTimeTo()))
                .resourceId(extractResourceId(projectAssignment))
                .projectName(projectAssignment.getProjectName())
                .userName(projectAssignment.getAssignedTo().getNameFL())
                .sapId(projectAssignment.getSapId())
                .title(projectAssignment.getProjectName())
                .color(projectAssignment.getColor())
                .comment(projectAssignment.getComment())
                .workload(projectAssignment.getWorkload())
                .distributionType(distributionType.toString())
                .planningMode(planningMode.toString())
                .plannedDaysCount(ObjectUtils.orDefault(projectAssignment.getPlannedDaysCount(), 0))
                .includeWeekends(Boolean.TRUE.equals(projectAssignment.getIncludeWeekends()))
                .build();
    }

    public static CalendarUserDto convertUser(final User user) {
        return CalendarUserDto.builder()
                .id(user.getId().toString())
                .title(user.getNameLF())
                .build();
    }

    /**
     * A single day: start equals end, with no one-day shift as in convertProjectAssignment.
     */
    public static ProjectHoursDto convertDay(final LocalDate date, final ProjectAssignment assignment) {
        final String dateStr = date.format(dateFormatter);
        return ProjectHoursDto.builder()
                .start(dateStr)
                .end(dateStr)
                .resourceId(extractResourceId(assignment))
                .build();
    }


    @NotNull
    private static String extractResourceId(final ProjectAssignment assignment) {
        return assignment.getAssignedTo().getId().toString();
    }

    /**
     * A null defaultGroup becomes false.
     */
    public static UsersViewGroupDto convertGroup(final UsersViewGroup group) {
        return UsersViewGroupDto.builder()
                .id(group.getId())
                .title(group.getTitle())
                .defaultGroup(Boolean.TRUE.equals(group.getDefaultGroup()))
                .users(collectIds(group.getUsers()))
                .positions(collectIds(group.getPositions()))
                .roles(collectIds(group.getRoles()))
                .allowedUsers(collectIds(group.getAllowedUsers()))
                .allowedPositions(collectIds(group.getAllowedPositions()))
                .allowedRoles(collectIds(group.getAllowedRoles()))
                .build();
    }

    /**
     * Null or empty input gives an empty list; duplicate ids are dropped, keeping first-seen
     * order.
     */
    private static List<Long> collectIds(final Collection<? extends DBEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) return Collections.emptyList();
        return entities.stream().map(DBEntity::getId).distinct().collect(Collectors.toList());
    }

    private static String formatTime(final LocalTime time) {
        // A null time becomes an empty string; otherwise it is 24-hour, e.g. 09:05.
        return (time != null) ? timeFormatter.format(time) : "";
    }
}

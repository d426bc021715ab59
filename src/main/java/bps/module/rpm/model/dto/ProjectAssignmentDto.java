/*
 * Builder-made, read-only view of a project assignment for the calendar. Dates and times travel as
 * strings, and three extra getters expose the names the calendar reads.
 */
package bps.module.rpm.model.dto;

import java.math.BigDecimal;

import lombok.Builder;

@Builder
public class ProjectAssignmentDto {

    private String id;

    private String resourceId;

    private String projectName;

    private String userName;

    private String title;

    private String start;

    private String end;

    private String timeFrom;

    private String timeTo;

    private String sapId;

    private String color;

    private String comment;

    /**
     * Workload stays a BigDecimal so that fractional hours keep their exact decimal value.
     */
    private BigDecimal workload;

    /**
     * distributionType and planningMode are plain strings rather than the
     * ProjectHoursDistributionType and ProjectHoursPlanningMode enums, so no value check happens
     * here.
     */
    private String distributionType;

    private boolean includeWeekends;

    private String planningMode;

    private Integer plannedDaysCount;

    // поле для работы календаря
    public String getUserId() {
        // Delegates to getResourceId, so userId and resourceId always agree.
        return getResourceId();
    }

    // поле для работы календаря
    public String getItemColor() {
        // Returns the same field as getColor under a second name.
        return color;
    }

    // поле для работы календаря
    public Boolean getAllDay() {
        // Fixed at true, so every assignment is marked all-day whatever timeFrom and timeTo hold.
        return true;
    }

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public String getSapId() {
        return sapId;
    }

    public String getColor() {
        return color;
    }

    public String getComment() {
        return comment;
    }

    public BigDecimal getWorkload() {
        return workload;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public boolean isIncludeWeekends() {
        return includeWeekends;
    }

    public String getPlanningMode() {
        return planningMode;
    }

    public Integer getPlannedDaysCount() {
        return plannedDaysCount;
    }
}

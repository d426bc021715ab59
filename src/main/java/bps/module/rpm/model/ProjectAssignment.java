/*
 * A JPA entity that records one user's assignment to a project, persisted through the fields
 * below. It holds a date span and a time-of-day span, display colour, comment and workload, plus
 * two enums on how hours are spread and planned. Day-specific entries live in ProjectAssignmentDay
 * rows linked back to this entity. The accessors only read and replace fields and check nothing,
 * so keeping dateFrom ≤ dateTo or a non-null user is up to callers.
 */
package bps.module.rpm.model;

import bps.core.model.DBPermanentEntity;
import bps.module.admin.model.User;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * JPQL queries must name the entity "rpm_ProjectAssignment", not the class name. Unless a table
 * mapping is given elsewhere, JPA also takes the default table name from this entity name.
 */
@Entity(name = "rpm_ProjectAssignment")
public class ProjectAssignment extends DBPermanentEntity {

    private String sapId;

    private String projectName;

    @ManyToOne
    private User assignedTo;

    private LocalDate dateFrom;

    private LocalDate dateTo;

    private LocalTime timeFrom;

    private LocalTime timeTo;

    private String color;

    @Lob
    private String comment;

    private BigDecimal workload;

    /**
     * The wrapper type allows null, which is a third state distinct from false.
     */
    private Boolean includeWeekends;

    /**
     * The enum is stored by constant name. Reordering the constants is harmless, but renaming one
     * leaves existing rows holding a name that no longer maps to a constant.
     */
    @Enumerated(EnumType.STRING)
    private ProjectHoursDistributionType distributionType;

    @Enumerated(EnumType.STRING)
    private ProjectHoursPlanningMode planningMode;

    private Integer plannedDaysCount;

    /**
     * Because of mappedBy, ProjectAssignmentDay owns the foreign key. Adding a day only to this
     * list writes nothing; the day's projectAssignment must be set. The list starts empty, so a
     * new entity never returns null here unless the setter stores null.
     */
    @OneToMany(mappedBy = "projectAssignment")
    private List<ProjectAssignmentDay> customDays = new ArrayList<>();

    public String getSapId() {
        return sapId;
    }

    public String getProjectName() {
        return projectName;
    }

    public User getAssignedTo() {
        return assignedTo;
    }

    public LocalDate getDateFrom() {
        return dateFrom;
    }

    public LocalDate getDateTo() {
        return dateTo;
    }

    public LocalTime getTimeFrom() {
        return timeFrom;
    }

    public LocalTime getTimeTo() {
        return timeTo;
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

    public Boolean getIncludeWeekends() {
        return includeWeekends;
    }

    public ProjectHoursDistributionType getDistributionType() {
        return distributionType;
    }

    public ProjectHoursPlanningMode getPlanningMode() {
        return planningMode;
    }

    public Integer getPlannedDaysCount() {
        return plannedDaysCount;
    }

    /**
     * Returns the live list, so changes made by the caller change this entity's state directly.
     */
    public List<ProjectAssignmentDay> getCustomDays() {
        return customDays;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setAssignedTo(User assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setDateFrom(LocalDate dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(LocalDate dateTo) {
        this.dateTo = dateTo;
    }

    public void setTimeFrom(LocalTime timeFrom) {
        this.timeFrom = timeFrom;
    }

    public void setTimeTo(LocalTime timeTo) {
        this.timeTo = timeTo;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setWorkload(BigDecimal workload) {
        this.workload = workload;
    }

    public void setIncludeWeekends(Boolean includeWeekends) {
        this.includeWeekends = includeWeekends;
    }

    public void setDistributionType(ProjectHoursDistributionType distributionType) {
        this.distributionType = distributionType;
    }

    public void setPlanningMode(ProjectHoursPlanningMode planningMode) {
        this.planningMode = planningMode;
    }

    public void setPlannedDaysCount(Integer plannedDaysCount) {
        this.plannedDaysCount = plannedDaysCount;
    }

    /**
     * Replaces the list reference as given, including null, which getCustomDays would then return.
     */
    public void setCustomDays(List<ProjectAssignmentDay> customDays) {
        this.customDays = customDays;
    }
}

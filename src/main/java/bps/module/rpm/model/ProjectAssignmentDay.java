/*
 * JPA entity for one day of a project assignment, holding the date, a decimal workload and a
 * free-text comment, with a many-to-one link back to its ProjectAssignment.
 */
package bps.module.rpm.model;

import bps.core.model.DBEntity;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

@Entity(name = "rpm_ProjectAssignmentDay")
public class ProjectAssignmentDay extends DBEntity {

    /**
     * Day and workload carry no validation constraints here, so either may be null.
     */
    private LocalDate day;

    private BigDecimal workload;

    @Lob
    private String comment;

    /**
     * Eager fetch loads the owning assignment together with each day, so the parent's fields are
     * populated even after the persistence context is closed.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private ProjectAssignment projectAssignment;

    public LocalDate getDay() {
        return day;
    }

    public BigDecimal getWorkload() {
        return workload;
    }

    public String getComment() {
        return comment;
    }

    public ProjectAssignment getProjectAssignment() {
        return projectAssignment;
    }

    public void setDay(LocalDate day) {
        this.day = day;
    }

    public void setWorkload(BigDecimal workload) {
        this.workload = workload;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setProjectAssignment(ProjectAssignment projectAssignment) {
        this.projectAssignment = projectAssignment;
    }
}

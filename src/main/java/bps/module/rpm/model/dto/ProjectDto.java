/*
 * Builder-built, read-only pairing of a project's sapId and projectName.
 */
package bps.module.rpm.model.dto;

import lombok.Builder;

@Builder
public class ProjectDto {

    private String sapId;

    private String projectName;

    public String getSapId() {
        return sapId;
    }

    public String getProjectName() {
        return projectName;
    }
}

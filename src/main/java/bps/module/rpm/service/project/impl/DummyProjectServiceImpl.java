/*
 * Returns the same six sample projects on every call, whatever the search term or user, without
 * contacting SAP.
 */
package bps.module.rpm.service.project.impl;

import bps.module.admin.model.User;
import bps.module.rpm.model.dto.ProjectDto;
import bps.module.rpm.service.ProjectService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DummyProjectServiceImpl implements ProjectService {

    @Override
    public Collection<ProjectDto> list(String term, User user) {

        List<ProjectDto> result = new ArrayList<>();

        result.add(ProjectDto.builder().projectName("ACME, P.803213").sapId("01").build());
        result.add(ProjectDto.builder().projectName("Globex, P.324254").sapId("02").build());
        result.add(ProjectDto.builder().projectName("Initech, P.803213").sapId("03").build());
        result.add(ProjectDto.builder().projectName("Umbrella, P.4254376").sapId("04").build());
        result.add(ProjectDto.builder().projectName("Hooli, P.803213").sapId("05").build());
        // The sixth entry is built with no name or SAP id set, so callers also receive one project
        // whose fields were never filled.
        result.add(ProjectDto.builder().build());

        return result;
    }

}

/*
 * Interface listing project DTOs that match a search term for a user.
 */
package bps.module.rpm.service;

import bps.module.admin.model.User;
import bps.module.rpm.model.dto.ProjectDto;

import java.util.Collection;

public interface ProjectService {
    Collection<ProjectDto> list(String term, User user);
}

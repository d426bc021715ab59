/*
 * Interface for term-based lookups of users or projects as id/label pairs, capped at maxResults.
 */
package bps.module.rpm.service;

import bps.core.util.IdLabel;
import bps.module.admin.model.User;

import java.util.List;

public interface HintService {
    List<IdLabel> getUsers(String term, User user, int maxResults);

    List<IdLabel> getProjects(String term, User user, int maxResults);
}

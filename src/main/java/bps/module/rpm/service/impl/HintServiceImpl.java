/*
 * Turns a search term into id/label suggestions. Users are queried from the repository with the
 * term matched inside a Filter.or group, while projects come from ProjectService and are only cut
 * to the limit here.
 */
package bps.module.rpm.service.impl;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.core.util.IdLabel;
import bps.module.admin.model.User;
import bps.module.rpm.service.HintService;
import bps.module.rpm.service.ProjectService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class HintServiceImpl implements HintService {

	private final CommonRepository repository;
	private final ProjectService projectService;

	@Override
	public List<IdLabel> getUsers(String term, User user, int limit) {
		// The three term conditions form one Filter.or group, while the deleted and disabled
		// checks are separate arguments to where. The limit is passed as the last argument of the
		// query.
		List<User> result = repository.all(User.class, new Filter().where(Filter.or(
						//match the term against login, first name or last name
						Condition.anywhere("login", term).ifNotEmpty(),
						Condition.anywhere("firstName", term).ifNotEmpty(),
						Condition.anywhere("lastName", term).ifNotEmpty()
					),
					Condition.equal("deleted", false),
					//ignore disabled users
					Condition.equal("disabled", false)
				),
			null,
			true,
			0,
			limit);
		return result.stream().map(u -> new IdLabel(u.getId().toString(), u.getNameLF())).collect(Collectors.toList());
	}

	@Override
	public List<IdLabel> getProjects(String term, User user, int limit) {
		// The limit is applied to the stream after list returns its full result, so a negative
		// limit makes Stream.limit throw IllegalArgumentException.
		return projectService.list(term, user)
			.stream()
			.limit(limit)
			.map(project -> new IdLabel(project.getSapId(), project.getProjectName()))
			.collect(Collectors.toList());
	}
}

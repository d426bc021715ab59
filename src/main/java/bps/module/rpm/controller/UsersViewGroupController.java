/*
 * Exposes user view groups to the planning page. JSON endpoints load a group for the current user,
 * save a group from its DTO and store a user ordering. Delete removes a group and redirects
 * through the planning group reset, so the session filter no longer points at it. All the work is
 * delegated to the group and sorting services, and results come back as DTOs built by
 * RpmDtoConverter.
 */
package bps.module.rpm.controller;

import bps.module.admin.model.User;
import bps.module.rpm.constants.Permissions;
import bps.module.rpm.model.UsersViewGroup;
import bps.module.rpm.model.dto.UsersViewGroupDto;
import bps.module.rpm.model.dto.converter.RpmDtoConverter;
import bps.module.rpm.service.UsersSortingService;
import bps.module.rpm.service.UsersViewGroupService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

@Controller
@RequestMapping("rpm/group/")
@PreAuthorize(Permissions.Controller.ANY)
@RequiredArgsConstructor
public class UsersViewGroupController {
    private final UsersViewGroupService usersViewGroupService;
    private final UsersSortingService usersSortingService;

    /**
     * Loads the group by id through the service for the current user and returns it as a DTO. The
     * mapping only matches requests that declare a JSON content type, even though it is a GET.
     */
    @GetMapping(value = "{id}/load.ajax", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<UsersViewGroupDto> load(@PathVariable Long id, User user) {
        UsersViewGroup group = usersViewGroupService.get(id, user);
        return ResponseEntity.ok(RpmDtoConverter.convertGroup(group));
    }

    /**
     * The service applies the DTO on behalf of the acting user, and the reply is the resulting
     * group converted back to a DTO.
     */
    @PostMapping(value = "save.ajax", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<UsersViewGroupDto> save(@RequestBody UsersViewGroupDto form, User user) {
        UsersViewGroup group = usersViewGroupService.updateGroup(form, user);
        return ResponseEntity.ok(RpmDtoConverter.convertGroup(group));
    }

    @PreAuthorize(Permissions.Controller.ANY)
    @PostMapping("{id}/delete")
    public String delete(@PathVariable("id") UsersViewGroup usersViewGroup, User user) {
        usersViewGroupService.delete(usersViewGroup, user);
        // Redirecting to the planning group reset clears the group from the session filter before
        // the overview loads.
        return "redirect:/rpm/planning/group/reset";
    }


    @PostMapping(value = "sorting/save.ajax")
    @ResponseBody
    public ResponseEntity<Long> saveSorting(@RequestBody SortingForm form, User user) {
        Long id = usersSortingService.saveSorting(form, user);
        return ResponseEntity.ok(id);
    }

    /**
     * JSON body for saveSorting, holding a group id and the user ids to store as an ordering.
     */
    public static class SortingForm {
        private Long group;
        private List<Long> users;

        public Long getGroup() {
            return group;
        }

        public List<Long> getUsers() {
            return users;
        }

        public void setGroup(Long group) {
            this.group = group;
        }

        public void setUsers(List<Long> users) {
            this.users = users;
        }
    }
}

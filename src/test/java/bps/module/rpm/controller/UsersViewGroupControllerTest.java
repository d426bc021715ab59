/*
 * Covers the filter groups. A group is saved with a title, a default flag, members, and the users,
 * positions and roles allowed to see it, then loaded and deleted. User sorting is saved for a
 * group or, with a null group, for the login as a whole. The tests also check which groups the
 * overview offers to each login, and that a newer default group replaces the older one.
 */
package bps.module.rpm.controller;

import bps.module.rpm.RpmTestBase;
import bps.module.rpm.model.UsersViewGroup;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.annotation.DirtiesContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** Saves default groups of admin, which later sessions would start from: the context is not shared on. */
@DirtiesContext
class UsersViewGroupControllerTest extends RpmTestBase {

    @Test
    void sharedDefaultGroupWithSortingIsLoadedAppliedSortedAndDeleted() throws Exception {
        // defaultGroup true makes admin's new sessions start from this group, so a fresh session's
        // calendar gives just users 4 and 5.
        JsonNode saved = json(postJson("/rpm/group/save.ajax",
                "{\"title\": \"Team North\", \"defaultGroup\": true, \"users\": [4, 5], \"allowedUsers\": [2]}").with(as("admin")));
        long id = saved.get("id").asLong();
        JsonNode loaded = json(get("/rpm/group/" + id + "/load.ajax").contentType(APPLICATION_JSON).with(as("admin")));
        assertEquals("Team North", loaded.get("title").asText());
        assertEquals("[4,5]", loaded.get("users").toString());
        assertEquals("[2]", loaded.get("allowedUsers").toString());

        MockHttpSession session = new MockHttpSession();
        assertEquals(List.of("4", "5"), calendarUsers("admin", session));
        // Saving a sorting answers with the sorting's id as a bare number. Listing 5 first turns
        // the group's order 4, 5 into 5, 4 for the session; resetting that sorting by POST brings
        // back 4, 5.
        long sorting = json(postJson("/rpm/group/sorting/save.ajax", "{\"group\": " + id + ", \"users\": [5]}")
                .with(as("admin"))).asLong();
        assertEquals(List.of("5", "4"), calendarUsers("admin", session));
        mvc.perform(post("/rpm/planning/sorting/" + sorting + "/reset").with(as("admin")).session(session))
                .andExpect(redirectedUrl("/rpm/planning/overview"));
        assertEquals(List.of("4", "5"), calendarUsers("admin", session));

        // The group is offered to the user login, not only to admin, its owner.
        assertTrue(offeredGroups("user").contains("Team North"));

        // Delete by GET is refused with 405 and leaves the group. Delete by POST redirects to
        // group/reset, which clears the deleted group from the session.
        mvc.perform(get("/rpm/group/" + id + "/delete").with(as("admin"))).andExpect(status().isMethodNotAllowed());
        assertTrue(offeredGroups("admin").contains("Team North"));
        mvc.perform(post("/rpm/group/" + id + "/delete").with(as("admin")).session(session))
                .andExpect(redirectedUrl("/rpm/planning/group/reset"));
        assertFalse(offeredGroups("admin").contains("Team North"));
        // With the group gone admin has no default group, so a new session shows all six users.
        assertEquals(6, calendarUsers("admin", new MockHttpSession()).size());

        // a shorter order saved again replaces the old one
        json(postJson("/rpm/group/sorting/save.ajax", "{\"group\": null, \"users\": [5, 4]}").with(as("admin")));
        json(postJson("/rpm/group/sorting/save.ajax", "{\"group\": null, \"users\": [4]}").with(as("admin")));
        // Only user 4 is moved ahead; the rest keep the unsorted order 1, 7, 2, 5, 3, and 5 keeps
        // no place from the earlier order [5, 4].
        assertEquals(List.of("4", "1", "7", "2", "5", "3"), calendarUsers("admin", new MockHttpSession()));
    }

    @Test
    void groupsAreOfferedToOwnerAndAllowedUsersPositionsAndRoles() throws Exception {
        // Four groups of admin, each allowed to a different audience: user 2, position 1, role 3,
        // and role 4 together with position 2 and user 4.
        json(postJson("/rpm/group/save.ajax", "{\"title\": \"For Ben\", \"allowedUsers\": [2]}").with(as("admin")));
        json(postJson("/rpm/group/save.ajax", "{\"title\": \"For development\", \"allowedPositions\": [1]}").with(as("admin")));
        json(postJson("/rpm/group/save.ajax", "{\"title\": \"For developers\", \"allowedRoles\": [3]}").with(as("admin")));
        json(postJson("/rpm/group/save.ajax", "{\"title\": \"For managers\", \"allowedRoles\": [4],"
                + " \"allowedPositions\": [2], \"allowedUsers\": [4]}").with(as("admin")));

        assertTrue(offeredGroups("admin").containsAll(List.of("For Ben", "For development", "For developers", "For managers")));
        List<String> offeredToUser = offeredGroups("user");
        assertTrue(offeredToUser.containsAll(List.of("For Ben", "For development", "For developers")));
        // The fourth group reaches the user login through none of its allowed users, positions or
        // roles, and is not offered to it.
        assertFalse(offeredToUser.contains("For managers"));
    }

    @Test
    void newDefaultGroupEndsTheOldOneAndGroupsNeedATitle() throws Exception {
        // Saving a second default group for the same login clears the default flag of the first,
        // and the overview's currentFilter becomes the second.
        long first = json(postJson("/rpm/group/save.ajax", "{\"title\": \"First\", \"defaultGroup\": true}")
                .with(as("user"))).get("id").asLong();
        long second = json(postJson("/rpm/group/save.ajax", "{\"title\": \"Second\", \"defaultGroup\": true}")
                .with(as("user"))).get("id").asLong();
        assertFalse(json(get("/rpm/group/" + first + "/load.ajax").contentType(APPLICATION_JSON).with(as("user")))
                .get("defaultGroup").asBoolean());
        assertEquals(second, ((UsersViewGroup) mvc.perform(get("/rpm/planning/overview").with(as("user")))
                .andReturn().getModelAndView().getModel().get("currentFilter")).getId());

        int offered = offeredGroups("user").size();
        // An empty title is refused with 400 and stores nothing, so the count of offered groups is
        // unchanged.
        mvc.perform(postJson("/rpm/group/save.ajax", "{\"title\": \"\", \"users\": [4]}").with(as("user")))
                .andExpect(status().isBadRequest());
        assertEquals(offered, offeredGroups("user").size());
    }

    /**
     * Reads the titles of filterGroups from the overview's model for a login, using a request with
     * no session.
     */
    private List<String> offeredGroups(String login) throws Exception {
        return ((Collection<?>) mvc.perform(get("/rpm/planning/overview").with(as(login)))
                .andReturn().getModelAndView().getModel().get("filterGroups"))
                .stream().map(group -> ((UsersViewGroup) group).getTitle()).collect(Collectors.toList());
    }
}

/*
 * Checks the overview page's model and the user filter kept in the HTTP session. The model holds
 * the positions, roles and users offered, and the canEdit right. The filter tests check how filter
 * parameters, applied groups and resets change the users calendar_users.ajax returns. Each step
 * reuses one MockHttpSession, since the filter lives only there.
 */
package bps.module.rpm.controller;

import bps.core.util.IdLabel;
import bps.module.admin.model.User;
import bps.module.rpm.RpmTestBase;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

class ResourcePlanningControllerTest extends RpmTestBase {

    @Test
    void overviewShowsPositionsRolesUsersAndRights() throws Exception {
        Map<String, Object> model = mvc.perform(get("/rpm/planning/overview").with(as("user")))
                .andReturn().getModelAndView().getModel();

        // Positions hold both departments and roles, labelled with their kind and sorted by label;
        // the roles list is just the last two.
        assertEquals(List.of("Department: Consulting", "Department: Development", "Role: Developer", "Role: Project manager"),
                labels(model.get("positions")));
        assertEquals(List.of("Role: Developer", "Role: Project manager"), labels(model.get("roles")));
        // Users are ordered by first name (Anna, Ben, Greta, Julia, Lena, Max) while shown last
        // name first.
        assertEquals(List.of("Berger Anna", "Keller Ben", "Vogel Greta", "Fischer Julia", "Schmidt Lena", "Hoffmann Max"),
                ((List<?>) model.get("users")).stream().map(user -> ((User) user).getNameLF()).collect(Collectors.toList()));
        // canEdit is false for user and true for admin, in line with only admin saving
        // assignments.
        assertEquals(false, model.get("canEdit"));

        assertEquals(true, mvc.perform(get("/rpm/planning/overview").with(as("admin")))
                .andReturn().getModelAndView().getModel().get("canEdit"));
    }

    @Test
    void sessionFilterKeepsCalendarUsers() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // With no filter the calendar lists all six users in the order 1, 7, 4, 2, 5, 3.
        assertEquals(List.of("1", "7", "4", "2", "5", "3"), calendarUsers("user", session));

        // The overview request with users=4 stores a filter in the session; the next calendar call
        // on that session gives only user 4.
        mvc.perform(get("/rpm/planning/overview?users=4").with(as("user")).session(session));
        assertEquals(List.of("4"), calendarUsers("user", session));

        // _users=on is Spring's marker for a users field sent empty, so the earlier choice of user
        // 4 is cleared; position 2 with role 4 then gives users 1 and 5.
        mvc.perform(get("/rpm/planning/overview?positions=2&roles=4&_users=on").with(as("user")).session(session));
        assertEquals(List.of("1", "5"), calendarUsers("user", session));

        // overview?reset drops the session filter and redirects to the plain overview, bringing
        // back all six users.
        mvc.perform(get("/rpm/planning/overview?reset").with(as("user")).session(session))
                .andExpect(redirectedUrl("/rpm/planning/overview"));
        assertEquals(List.of("1", "7", "4", "2", "5", "3"), calendarUsers("user", session));
    }

    @Test
    void appliedGroupKeepsItsUsersAndHoldersOfItsPositionsAndRoles() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // A group takes ids of users, positions and roles. Applied to the session, it shows its
        // users together with the holders of its positions and roles: user 4 with the holders of
        // role 4 gives 1, 4, 5, in the calendar's own order.
        long byUserAndRole = json(postJson("/rpm/group/save.ajax",
                "{\"title\": \"Max and project managers\", \"users\": [4], \"roles\": [4]}").with(as("user"))).get("id").asLong();
        long byPosition = json(postJson("/rpm/group/save.ajax",
                "{\"title\": \"Development\", \"positions\": [1]}").with(as("user"))).get("id").asLong();

        mvc.perform(get("/rpm/planning/group/" + byUserAndRole + "/apply").with(as("user")).session(session))
                .andExpect(redirectedUrl("/rpm/planning/overview"));
        assertEquals(List.of("1", "4", "5"), calendarUsers("user", session));

        // Applying a second group replaces the first: position 1 gives users 7, 4 and 2, and user
        // 1 and user 5 are gone.
        mvc.perform(get("/rpm/planning/group/" + byPosition + "/apply").with(as("user")).session(session));
        assertEquals(List.of("7", "4", "2"), calendarUsers("user", session));

        // group/reset removes the applied group and redirects to the overview, so all six users
        // return.
        mvc.perform(get("/rpm/planning/group/reset").with(as("user")).session(session))
                .andExpect(redirectedUrl("/rpm/planning/overview"));
        assertEquals(6, calendarUsers("user", session).size());
    }

    /**
     * Maps the model's list of IdLabel objects to their labels only.
     */
    private static List<String> labels(Object idLabels) {
        return ((List<?>) idLabels).stream().map(idLabel -> ((IdLabel) idLabel).getLabel()).collect(Collectors.toList());
    }
}

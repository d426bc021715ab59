/*
 * Drives the assignment endpoints under /rpm/planning/assignment/ end to end: admin saves an
 * assignment with per-day workloads, then lists it by period, views it day by day, moves it,
 * copies it to another user and deletes it. Saving goes through body(), which fills a fixed form
 * for project P10010001 from 09:00 to 17:00 at 7.5 hours, varying only the user, the dates and the
 * day array. Each test lists only a period in which it alone saves (May 2024, March 2025, January
 * 2026), as its assertions on exact id sets need.
 */
package bps.module.rpm.controller;

import bps.module.rpm.RpmTestBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.web.util.NestedServletException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class ProjectAssignmentTest extends RpmTestBase {
    private static final String URL = "/rpm/planning/assignment/";

    @Test
    void saveListViewMoveCopyAndDelete() throws Exception {
        JsonNode saved = save("5", "2024-05-06", "2024-05-10",
                "[{\"start\": \"2024-05-07\", \"workload\": 4}, {\"start\": \"2024-05-08\", \"workload\": 6}]");
        String id = saved.get("id").asText();
        assertEquals("2024-05-06", saved.get("start").asText());
        // The answer's end is the day after dateTo: saved to 2024-05-10, it comes back as
        // 2024-05-11.
        assertEquals("2024-05-11", saved.get("end").asText());
        assertEquals("5", saved.get("resourceId").asText());
        assertEquals("ERP rollout North", saved.get("title").asText());
        // The form sends workload as the string "7.5"; it comes back as a number.
        assertEquals(7.5, saved.get("workload").asDouble());
        assertEquals(Set.of(id), list("2024-05-01", "2024-05-31"));

        JsonNode hours = json(get(URL + id + "/view.ajax").with(as("user")));
        assertEquals(2, hours.size());
        // Days come back in date order, each with its own workload and the absence the seed data
        // holds for user 5 that day: an 8 hour vacation on 7 May and a 2.5 hour doctor's visit on
        // 8 May.
        assertDay(hours.get(0), "2024-05-07", 4, "Vacation", 8.0);
        assertDay(hours.get(1), "2024-05-08", 6, "Doctor", 2.5);

        // Moving the start from 6 to 13 May shifts the whole assignment by seven days: the end
        // goes from 11 to 18 May and the stored days from 7 and 8 May to 14 and 15 May, which have
        // no absence, so the flag is false and the hours 0.
        JsonNode moved = json(postJson(URL + "move.ajax", "{\"id\": " + id + ", \"start\": \"2024-05-13\"}").with(as("admin")));
        assertEquals("2024-05-13", moved.get("start").asText());
        assertEquals("2024-05-18", moved.get("end").asText());
        hours = json(get(URL + id + "/view.ajax").with(as("user")));
        assertDay(hours.get(0), "2024-05-14", 4, null, 0);
        assertDay(hours.get(1), "2024-05-15", 6, null, 0);

        // With copyMode and assignedTo, the same endpoint creates a new assignment for user 4 from
        // 20 May, ending 25 May for the same six-day span, with both days copied. The original
        // stays at 14 May.
        JsonNode copy = json(postJson(URL + "move.ajax",
                "{\"id\": " + id + ", \"start\": \"2024-05-20\", \"copyMode\": true, \"assignedTo\": 4}").with(as("admin")));
        String copyId = copy.get("id").asText();
        assertEquals("4", copy.get("resourceId").asText());
        assertEquals("2024-05-25", copy.get("end").asText());
        assertEquals(2, json(get(URL + copyId + "/view.ajax").with(as("user"))).size());
        assertEquals("2024-05-14", json(get(URL + id + "/view.ajax").with(as("user"))).get(0).get("start").asText());

        // Delete is a POST and answers success true; afterwards only the copy is left in May.
        assertEquals(true, json(post(URL + id + "/delete.ajax").with(as("admin"))).get("success").asBoolean());
        assertEquals(Set.of(copyId), list("2024-05-01", "2024-05-31"));
    }

    @Test
    void listKeepsAssignmentsOverlappingThePeriod() throws Exception {
        // Six assignments of user 4 around March 2025. The March list must give those inside it,
        // ending in it, starting in it and spanning it, but not the one wholly in February or the
        // one wholly in April.
        String inside = save("4", "2025-03-10", "2025-03-12", "[]").get("id").asText();
        String endingIn = save("4", "2025-02-20", "2025-03-03", "[]").get("id").asText();
        String startingIn = save("4", "2025-03-28", "2025-04-04", "[]").get("id").asText();
        String spanning = save("4", "2025-02-01", "2025-04-30", "[]").get("id").asText();
        save("4", "2025-02-01", "2025-02-28", "[]");
        save("4", "2025-04-01", "2025-04-02", "[]");

        assertEquals(Set.of(inside, endingIn, startingIn, spanning), list("2025-03-01", "2025-03-31"));
    }

    @Test
    void onlyAdminsSaveAndBadDatesSaveNothing() throws Exception {
        // A plain user may not save at all: 403.
        mvc.perform(postJson(URL + "save.ajax", body("4", "2026-01-05", "2026-01-06", "[]")).with(as("user")))
                .andExpect(status().isForbidden());
        // A malformed dateFrom is refused with 400. A malformed date inside the days array is not
        // mapped to a status: the exception leaves the controller, and MockMvc rethrows it wrapped
        // in NestedServletException.
        mvc.perform(postJson(URL + "save.ajax", body("4", "2026-01-5x", "2026-01-06", "[]")).with(as("admin")))
                .andExpect(status().isBadRequest());
        assertThrows(NestedServletException.class, () -> mvc.perform(postJson(URL + "save.ajax",
                body("4", "2026-01-05", "2026-01-06", "[{\"start\": \"5.1.2026\", \"workload\": 4}]")).with(as("admin"))));

        // Neither failing save leaves an assignment in January 2026.
        assertEquals(Set.of(), list("2026-01-01", "2026-01-31"));
    }

    private JsonNode save(String user, String from, String to, String days) throws Exception {
        return json(postJson(URL + "save.ajax", body(user, from, to, days)).with(as("admin")));
    }

    /**
     * Builds the save body by string concatenation, so the arguments must not contain quotes; days
     * is inserted raw and must already be a JSON array. The empty id gives a new assignment on
     * every call, as the distinct ids in listKeepsAssignmentsOverlappingThePeriod show.
     */
    private static String body(String user, String from, String to, String days) {
        return "{\"assignment\": {\"id\": \"\", \"sapId\": \"P10010001\", \"projectName\": \"ERP rollout North\","
                + " \"color\": \"3366ff\", \"comment\": \"\", \"assignedTo\": \"" + user + "\", \"workload\": \"7.5\","
                + " \"dateFrom\": \"" + from + "\", \"dateTo\": \"" + to + "\", \"timeFrom\": \"09:00\", \"timeTo\": \"17:00\","
                + " \"plannedDaysCount\": \"\", \"includeWeekends\": false, \"distributionType\": \"HOURS_PER_DAY\","
                + " \"planningMode\": \"MANUAL\"}, \"days\": " + days + "}";
    }

    /**
     * Collects ids into a set, so the order of the list answer is not checked.
     */
    private Set<String> list(String start, String end) throws Exception {
        Set<String> ids = new HashSet<>();
        json(get(URL + "list.ajax?start=" + start + "&end=" + end).with(as("admin")))
                .forEach(assignment -> ids.add(assignment.get("id").asText()));
        return ids;
    }

    private static void assertDay(JsonNode day, String date, int workload, String absence, double absenceHours) {
        assertEquals(date, day.get("start").asText());
        assertEquals(workload, day.get("workload").asInt());
        // The absence flag is expected true exactly when a title is given. For a day without
        // absence the title is expected as a JSON null, whose textValue is null.
        assertEquals(absence != null, day.get("absence").asBoolean());
        assertEquals(absence, day.get("absenceTitle").textValue());
        assertEquals(absenceHours, day.get("absenceHours").asDouble());
    }
}

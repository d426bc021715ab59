/*
 * Checks the JSON hint lists used for autocompletion. User hints match the term regardless of
 * case. Project hints for admin and for user differ, so the list depends on who asks.
 */
package bps.module.rpm.controller;

import bps.module.rpm.RpmTestBase;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class HintControllerTest extends RpmTestBase {

    @Test
    void usersMatchTheTermInAnyCaseAndAreActive() throws Exception {
        assertEquals("[{\"id\":\"5\",\"label\":\"Schmidt Lena\"}]",
                json(get("/rpm/hint/users.json?term=sCHm").with(as("user"))).toString());
        // A term can match nothing, and the answer is then an empty array, not an error.
        assertEquals("[]", json(get("/rpm/hint/users.json?term=weber").with(as("user"))).toString());
        // With no term every hint user is returned, six of them in the seed data.
        assertEquals(6, json(get("/rpm/hint/users.json").with(as("user"))).size());
    }

    @Test
    void projectsComeFromSapForThePersonAndCompany() throws Exception {
        assertEquals("[{\"id\":\"P10010001\",\"label\":\"P10010001 /ERP rollout North\"},"
                        + "{\"id\":\"P10020003\",\"label\":\"P10020003 /Data migration\"}]",
                json(get("/rpm/hint/projects.json").with(as("admin"))).toString());
        assertEquals("[{\"id\":\"P10010001\",\"label\":\"P10010001 /ERP rollout North\"}]",
                json(get("/rpm/hint/projects.json").with(as("user"))).toString());
    }
}

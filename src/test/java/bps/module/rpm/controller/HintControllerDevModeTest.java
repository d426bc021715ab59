/*
 * With rpm.connection.sap.devmode set to true for this context, admin's project hints begin with a
 * fixed entry of id "01" rather than the SAP projects HintControllerTest expects.
 */
package bps.module.rpm.controller;

import bps.module.rpm.RpmTestBase;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

@TestPropertySource(properties = "rpm.connection.sap.devmode=true")
class HintControllerDevModeTest extends RpmTestBase {

    @Test
    void projectsAreTheDummyListInDeveloperMode() throws Exception {
        assertEquals("{\"id\":\"01\",\"label\":\"ACME, P.803213\"}",
                json(get("/rpm/hint/projects.json").with(as("admin"))).get(0).toString());
    }
}

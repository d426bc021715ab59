/*
 * Checks through MockMvc that the Resource planning menu and its overview page appear only for a
 * login with rights to the module. The "user" login sees the menu entry and gets the overview view
 * with its GET filter form. The "guest" login sees no menu entry and gets 403 on the overview. A
 * request with no credentials is sent to the login page.
 */
package bps.module.rpm;

import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.http.MediaType.TEXT_HTML;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

class RPMModuleTest extends RpmTestBase {

    @Test
    void menuAndOverviewOnlyForRpmUsers() throws Exception {
        mvc.perform(get("/").with(as("user")))
                .andExpect(content().string(containsString("<li>Resource planning</li>")))
                .andExpect(content().string(containsString("<a href=\"rpm/planning/overview\">Overview</a>")));
        mvc.perform(get("/rpm/planning/overview").with(as("user")))
                .andExpect(status().isOk())
                .andExpect(view().name("rpm/planning/overview"))
                .andExpect(content().string(containsString("<form method=\"get\" action=\"overview\">")));

        mvc.perform(get("/").with(as("guest")))
                .andExpect(status().isOk())
                .andExpect(content().string(not(containsString("Resource planning"))));
        mvc.perform(get("/rpm/planning/overview").with(as("guest"))).andExpect(status().isForbidden());

        // With no credentials and an Accept of text/html, the answer is a redirect to a URL ending
        // in /login; the pattern lets the host part vary.
        mvc.perform(get("/rpm/planning/overview").accept(TEXT_HTML)).andExpect(redirectedUrlPattern("**/login"));
    }
}

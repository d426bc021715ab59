/*
 * Shared base of the module's web tests: it boots the whole application for the Spring test
 * context and wires in MockMvc. Its helpers log in by HTTP Basic, post JSON, parse a successful
 * JSON answer and list the calendar users a session's filter yields. Subclasses chain them, e.g.
 * json(postJson(url, body).with(as("admin")))
 */
package bps.module.rpm;

import bps.core.application.BPSApplication;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Runs the module in the platform stand-in with its seed data; the seeded users' passwords are their logins.
 */
@SpringBootTest(classes = BPSApplication.class)
@AutoConfigureMockMvc
public abstract class RpmTestBase {
    @Autowired
    protected MockMvc mvc;

    /**
     * One plain ObjectMapper per test instance, used only to parse response bodies into trees.
     */
    protected final ObjectMapper mapper = new ObjectMapper();

    protected static RequestPostProcessor as(String login) {
        // Sends the login as both user name and password, so as(login) authenticates only where
        // the password equals the login.
        return httpBasic(login, login);
    }

    protected static MockHttpServletRequestBuilder postJson(String url, String body) {
        return post(url).contentType(APPLICATION_JSON).content(body);
    }

    /** The JSON answer of a request that succeeds. */
    protected JsonNode json(MockHttpServletRequestBuilder request) throws Exception {
        // Fails the test unless the status is 200, so no caller ever parses an error page; the
        // body is read as a string and parsed as a JSON tree.
        return mapper.readTree(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    /** The ids of the calendar users in their order, as the session's filter keeps them. */
    protected List<String> calendarUsers(String login, MockHttpSession session) throws Exception {
        List<String> ids = new ArrayList<>();
        // The period is fixed to May 2024. The session is passed on so that filter state stored in
        // it by earlier overview requests applies. The ids keep the array order of the answer, so
        // callers can compare sort orders.
        json(get("/rpm/planning/calendar_users.ajax?start=2024-05-01&end=2024-05-31").with(as(login)).session(session))
                .forEach(user -> ids.add(user.get("id").asText()));
        return ids;
    }
}

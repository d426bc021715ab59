/*
 * Serves autocomplete data under rpm/hint. Each handler reads the "term" request parameter and
 * passes it, with the resolved user and a fixed cap, to HintService, then returns the list with
 * HTTP 200.
 */
package bps.module.rpm.controller;

import bps.core.util.IdLabel;
import bps.module.admin.model.User;
import bps.module.rpm.service.HintService;
import bps.module.rpm.service.ProjectService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Provides information for auto complete field on UI.
 */
@Controller
@RequestMapping("rpm/hint")
public class HintController {
    /**
     * Upper bound on how many suggestions one request asks the service for.
     */
    private static final int DEFAULT_FETCH_COUNT = 50;

    private final ProjectService projectService;
    private final HintService hintService;


    @RequestMapping("/users.json")
    public ResponseEntity<List<IdLabel>> users(HttpServletRequest request, User user) {
        // If "term" is absent, getParameter returns null and that null is passed on to the service
        // unchanged.
        return ResponseEntity.ok(
                hintService.getUsers(request.getParameter("term"), user, DEFAULT_FETCH_COUNT));
    }

    @RequestMapping("/projects.json")
    public ResponseEntity<List<IdLabel>> projects(HttpServletRequest request, User user) {
        return ResponseEntity.ok(
                hintService.getProjects(request.getParameter("term"), user, DEFAULT_FETCH_COUNT));
    }


    public HintController(ProjectService projectService, HintService hintService) {
        this.projectService = projectService;
        this.hintService = hintService;
    }
}

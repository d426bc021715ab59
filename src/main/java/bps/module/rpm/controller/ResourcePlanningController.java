/*
 * Serves the resource-planning calendar: an overview page plus JSON endpoints that list visible
 * users, list and edit project assignments, and build a PDF report. A ResourcePlanningFilter is
 * kept in the HTTP session under FILTER_NAME and carries the chosen view group and the user,
 * position and role selections between requests. The group endpoints change that filter and
 * redirect back to the overview. The user and assignment listings both go through sieveUsers,
 * which keeps enabled, non-deleted users that the current group allows and the filter matches. The
 * user listing is ordered by title and then by a saved sorting when one exists.
 */
package bps.module.rpm.controller;

import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.ConditionGroup;
import bps.core.repository.common.Filter;
import bps.core.util.BPException;
import bps.core.util.IdLabel;
import bps.core.util.JSONUtils;
import bps.core.util.MobileAnswer;
import bps.core.util.ObjectUtils;
import bps.core.util.StringUtils;
import bps.core.util.formatters.LocalDateFormatter;
import bps.module.admin.model.BPSBlobFile;
import bps.module.admin.model.User;
import bps.module.org.model.Position;
import bps.module.org.model.PositionLevel;
import bps.module.org.model.UserPosition;
import bps.module.org.repository.PositionsRepository;
import bps.module.org.service.PositionLevelService;
import bps.module.org.service.PositionsService;
import bps.module.rpm.constants.Permissions;
import bps.module.rpm.filter.ResourcePlanningFilter;
import bps.module.rpm.model.ProjectAssignment;
import bps.module.rpm.model.UsersViewGroup;
import bps.module.rpm.model.dto.CalendarUserDto;
import bps.module.rpm.model.dto.EventDto;
import bps.module.rpm.model.dto.ProjectAssignmentDto;
import bps.module.rpm.model.dto.ProjectHoursDto;
import bps.module.rpm.model.dto.ResourceDto;
import bps.module.rpm.model.dto.converter.RpmDtoConverter;
import bps.module.rpm.service.ProjectAssignmentDayService;
import bps.module.rpm.service.ResourcePlanningReportService;
import bps.module.rpm.service.UsersSortingService;
import bps.module.rpm.service.UsersViewGroupService;
import bps.module.rpm.service.project.ProjectAssignmentService;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

@Controller
@RequestMapping("rpm/planning")
@PreAuthorize(Permissions.Controller.ANY)
@Slf4j
@SessionAttributes(names = ResourcePlanningController.FILTER_NAME)
@RequiredArgsConstructor
public class ResourcePlanningController {

    /**
     * Session key for the planning filter. It also names the model attribute that handlers bind,
     * so once the filter is stored Spring hands back the session copy instead of a new object.
     */
    static final String FILTER_NAME = "RPM_RESOURCE_PLANNING_FILTER";

    private final ProjectAssignmentService projectAssignmentService;
    private final ProjectAssignmentDayService projectAssignmentDayService;
    private final PositionsService positionsService;
    private final PositionLevelService positionLevelService;
    private final PositionsRepository positionsRepository;
    private final UsersViewGroupService usersViewGroupService;
    private final UsersSortingService usersSortingService;
    private final CommonRepository repository;
    private final ResourcePlanningReportService resourcePlanningReportService;

    /**
     * Runs only when the filter is not yet in the model, which means once per session or again
     * after reset. A new filter starts with the user's default group from the view-group service.
     */
    @ModelAttribute(FILTER_NAME)
    public ResourcePlanningFilter filter(User user) {
        ResourcePlanningFilter filter = new ResourcePlanningFilter();
        filter.setCurrentGroup(usersViewGroupService.getDefault(user));
        return filter;
    }

    /**
     * Builds the overview page from the selector lists, the user's groups, the current group and
     * its sorting, and two flags the view uses to enable editing.
     */
    @PreAuthorize(Permissions.Controller.ANY)
    @RequestMapping("overview")
    public String list(@ModelAttribute(FILTER_NAME) ResourcePlanningFilter filter,
                       Model model, User user) {
        // Position options labelled by preparePositions; the roles list on the next line is built
        // the same way from a second repository query.
        List<IdLabel> positions = preparePositions(positionsRepository.allPositions());
        List<IdLabel> roles = preparePositions(positionsRepository.all(20));

        // Only enabled, non-deleted users, ordered by first name and then last name, feed the user
        // selector.
        List<User> users = repository.all(User.class, new Filter().where(
                Condition.equal("disabled", false),
                Condition.equal("deleted", false)
                ), "firstName, lastName", true);

        model.addAttribute("filterGroups", usersViewGroupService.find(user));
        model.addAttribute("currentFilter", filter.getCurrentGroup());
        // With no current group the sorting is looked up with a null group id, which is the same
        // key applyGroupSorting uses.
        model.addAttribute("currentSorting", usersSortingService.get(
                filter.getCurrentGroup() != null ? filter.getCurrentGroup().getId() : null,
                user));
        // True only when a group is selected and the current user owns it.
        model.addAttribute("allowEditFilter", canUserEditFilter(filter, user));
        model.addAttribute("positions", positions);
        model.addAttribute("roles", roles);
        model.addAttribute("users", users);
        model.addAttribute("canEdit", user.hasRight(Permissions.ADMIN));

        return "rpm/planning/overview";
    }

    /**
     * Chosen over list when the request carries a reset parameter. Completing the session status
     * drops the stored filter, so the next overview request rebuilds it with the default group.
     */
    @RequestMapping(value = "overview", params = "reset")
    public String reset(SessionStatus sessionStatus) {
        sessionStatus.setComplete();
        return "redirect:/rpm/planning/overview";
    }

    /**
     * Stores the group bound from the path id in the session filter, and the redirect reloads the
     * overview with it.
     */
    @PreAuthorize(Permissions.Controller.ANY)
    @RequestMapping("group/{id}/apply")
    public String applyGroup(@ModelAttribute(FILTER_NAME) ResourcePlanningFilter filter,
                             @PathVariable("id") UsersViewGroup usersViewGroup) {
        filter.setCurrentGroup(usersViewGroup);
        return "redirect:/rpm/planning/overview";
    }

    /**
     * With no group, isAllowedByGroup admits every user in later listings.
     */
    @PreAuthorize(Permissions.Controller.ANY)
    @RequestMapping("group/reset")
    public String resetGroup(@ModelAttribute(FILTER_NAME) ResourcePlanningFilter filter) {
        filter.setCurrentGroup(null);
        return "redirect:/rpm/planning/overview";
    }

    /**
     * Deletes a stored user order by its own id, not by a group id; the listing then falls back to
     * title order.
     */
    @PreAuthorize(Permissions.Controller.ANY)
    @PostMapping("sorting/{id}/reset")
    public String resetSorting(@PathVariable("id") Long sortingId) {
        usersSortingService.remove(sortingId);
        return "redirect:/rpm/planning/overview";
    }

    /**
     * Returns the users shown as calendar rows. They are sorted case-insensitively by title first,
     * and applyGroupSorting sorts stably, so users with equal order values keep that title order.
     */
    @RequestMapping("calendar_users.ajax")
    public ResponseEntity<List<CalendarUserDto>> users(@ModelAttribute(FILTER_NAME) ResourcePlanningFilter filter,
                      @RequestParam("start") LocalDate startDate,
                      @RequestParam("end") LocalDate endDate,
                      @RequestParam(value = "timeZone", required = false) TimeZone timeZone, User user) {

        UsersViewGroup usersViewGroup = prepareUsersViewGroup(filter);
        List<CalendarUserDto> users = sieveUsers(filter, usersViewGroup)
                .stream()
                .map(RpmDtoConverter::convertUser)
                .sorted(Comparator.comparing(CalendarUserDto::getTitle, String.CASE_INSENSITIVE_ORDER))
                .collect(Collectors.toList());

        applyGroupSorting(users, usersViewGroup, user);

        return ResponseEntity.ok(users);
    }

    /**
     * Returns the non-deleted assignments of the sieved users that overlap the requested date
     * range.
     */
    @RequestMapping("assignment/list.ajax")
    public ResponseEntity<List<ProjectAssignmentDto>> assignments(@ModelAttribute(FILTER_NAME) ResourcePlanningFilter filter,
                              @RequestParam("start") LocalDate startDate,
                              @RequestParam("end") LocalDate endDate,
                              @RequestParam(value = "timeZone", required = false) TimeZone timeZone) {
        UsersViewGroup usersViewGroup = prepareUsersViewGroup(filter);
        Collection<User> users = sieveUsers(filter, usersViewGroup);
        // Returning early here means the assignedTo condition below always receives a non-empty
        // user list.
        if (users.isEmpty()) {
            return ResponseEntity.ok(Collections.emptyList());
        }

        List<ProjectAssignmentDto> assignments = repository.all(ProjectAssignment.class, new Filter().where(
                datesCondition(startDate, endDate),
                Condition.in("assignedTo", users).ifNotEmpty(),
                Condition.equal("deleted", false)
                ))
                .stream()
                .map(RpmDtoConverter::convertProjectAssignment)
                .collect(Collectors.toList());

        return ResponseEntity.ok(assignments);
    }

    /**
     * Returns the per-day hours of one assignment, bound from the path id, as the day service
     * computes them.
     */
    @RequestMapping("assignment/{id}/view.ajax")
    public ResponseEntity<List<ProjectHoursDto>> userAssignments(@PathVariable("id") ProjectAssignment assignment) {
        List<ProjectHoursDto> list = projectAssignmentDayService.getHours(assignment);
        return ResponseEntity.ok(list);
    }

    // assignments that overlap the requested period in any way
    private ConditionGroup datesCondition(LocalDate startDate, LocalDate endDate) {
        // Four ranges are joined with OR: wholly inside the period, ending inside it, starting
        // inside it, or spanning it on both sides. For a period 1–10, an assignment 3–7 matches
        // the first, 0–5 the second, 5–20 the third and 0–30 the fourth, while 11–20 matches none.
        // Bounds are inclusive except in the last branch.
        return Filter.or(
                Filter.and(
                    Condition.greaterOrEqual("dateFrom", startDate),
                    Condition.lessOrEqual("dateTo", endDate)),
                Filter.and(
                    Condition.greaterOrEqual("dateTo", startDate),
                    Condition.lessOrEqual("dateTo", endDate)),
                Filter.and(
                    Condition.greaterOrEqual("dateFrom", startDate),
                    Condition.lessOrEqual("dateFrom", endDate)),
                Filter.and(
                        Condition.less("dateFrom", startDate),
                        Condition.greater("dateTo", endDate))
        );
    }

    /**
     * Passes the raw assignment field map, the per-day hours and the acting user to the service,
     * and returns the saved entity as a calendar DTO.
     */
    @PreAuthorize(Permissions.Controller.ADMIN)
    @PostMapping(value = "assignment/save.ajax", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<ProjectAssignmentDto> saveAssignment(
            @RequestBody SaveAssignmentForm form,
            User user) throws Exception {
        ProjectAssignment assignment = projectAssignmentService.save(form.getAssignment(), form.getDays(), user);
        return ResponseEntity.ok(RpmDtoConverter.convertProjectAssignment(assignment));
    }

    @PreAuthorize(Permissions.Controller.ADMIN)
    @PostMapping(value = "assignment/move.ajax", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<ProjectAssignmentDto> moveAssignment(
            @RequestBody SaveAssignmentForm form,
            User user) throws Exception {

        // A missing copyMode counts as false. Only the id, start, copyMode and assignedTo fields
        // of the form are read here.
        ProjectAssignment assignment = projectAssignmentService.move(
                form.getId(), form.getStart(), Boolean.TRUE.equals(form.getCopyMode()), form.getAssignedTo());
        return ResponseEntity.ok(RpmDtoConverter.convertProjectAssignment(assignment));
    }

    @PreAuthorize(Permissions.Controller.ADMIN)
    @PostMapping("assignment/{id}/delete.ajax")
    public ResponseEntity<MobileAnswer> deleteAssignment(@PathVariable("id") long assignmentId, User user) {
        // The acting user is passed to the repository delete, and the reply is a success answer
        // with no payload.
        repository.delete(ProjectAssignment.class, assignmentId, user);
        return ResponseEntity.ok(MobileAnswer.success(null));
    }

    @PreAuthorize(Permissions.Controller.ADMIN)
    @PostMapping(value = "generate/pdf.ajax", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    public ResponseEntity generatePdf(
            @RequestBody ReportForm form,
            User user) throws Exception {
        // An empty first day is rejected with a message-key exception before any report work
        // starts.
        if(StringUtils.isEmpty(form.getFirstDay())) {
            throw new BPException("errors.incorrect.parameters");
        }

        BPSBlobFile file = resourcePlanningReportService.generateReport(form.getResources(), form.getEvents(), form.getFirstDay());
        // The client gets a JSON redirect to downloadPdf, which serves the stored file by its
        // guid.
        return ResponseEntity.ok(JSONUtils.redirect("/rpm/planning/pdf/" + file.getGuid()));
    }

    @RequestMapping("pdf/{guid}")
    public String downloadPdf(@PathVariable("guid") String guid,
                              HttpServletRequest request) {
        // Marks the request as forwarded before handing it to the file endpoint with
        // download=true.
        request.setAttribute("forwarded", true);
        return "forward:/files/" + guid + "?download=true";
    }

    /**
     * Labels each position as its level title, a colon and the position title, skips level 30, and
     * sorts the labels case-insensitively. The level title comes from using the level as an index
     * into the levels array. If the index falls outside the array or the slot is null, the label
     * starts with ": ". For example, level 2 titled Department with position Sales gives
     * "Department: Sales".
     */
    private List<IdLabel> preparePositions(List<Position> positions) {
        PositionLevel[] levels = positionLevelService.getLevelsWithTagsAndRoles();
        return positions.stream()
                .filter(position -> position.getLevel() != 30)
                .map(position -> {
                    String description = (levels.length > position.getLevel() && levels[position.getLevel()] != null ?
                            levels[position.getLevel()].getTitle() : "")
                            + ": " + position.getTitle();
                    return new IdLabel(position.getId() + "", description);
                })
                .sorted(Comparator.comparing(IdLabel::getLabel, String.CASE_INSENSITIVE_ORDER))
                .collect(Collectors.toList());
    }

    /**
     * True only when a group is selected and its owner equals the current user.
     */
    private boolean canUserEditFilter(ResourcePlanningFilter filter, User user) {
        return filter.getCurrentGroup() != null &&
                filter.getCurrentGroup().getOwner().equals(user);
    }

    /**
     * A user passes when no group is selected, when the group's users list them, or when any of
     * their positions appears in the group's positions or roles.
     */
    private boolean isAllowedByGroup(UsersViewGroup usersViewGroup, User user, Collection<Position> positions) {
        if(usersViewGroup == null) {
            return true;
        }

        if(usersViewGroup.getUsers().contains(user)) {
            return true;
        }

        return CollectionUtils.containsAny(usersViewGroup.getPositions(), positions) ||
                CollectionUtils.containsAny(usersViewGroup.getRoles(), positions);
    }

    /**
     * A null or empty user selection places no restriction.
     */
    private boolean hasFilterUser(ResourcePlanningFilter filter, User user) {
        if(org.apache.commons.collections4.CollectionUtils.isEmpty(filter.getUsers())) {
            return true;
        }

        return filter.getUsers().contains(user);
    }

    /**
     * Positions and roles are separate criteria joined with AND, and each passes when its
     * selection is empty. Within one criterion, a single shared position is enough.
     */
    private boolean hasFilterPosition(ResourcePlanningFilter filter, Collection<Position> positions) {
        return containAnyByFilter(filter.getPositions(), positions) &&
                containAnyByFilter(filter.getRoles(), positions);
    }

    private boolean containAnyByFilter(Collection<Position> filterPositions, Collection<Position> positions) {
        if(org.apache.commons.collections4.CollectionUtils.isEmpty(filterPositions)) {
            return true;
        }
        return CollectionUtils.containsAny(filterPositions, positions);
    }

    /**
     * Loads a fresh copy of the session's group by id and names the collections that the sieve
     * reads, rather than using the copy kept in the session. Returns null when no group is
     * selected.
     */
    private UsersViewGroup prepareUsersViewGroup(ResourcePlanningFilter filter) {
        if(filter.getCurrentGroup() == null) {
            return null;
        }

        return repository.getStateful(UsersViewGroup.class, filter.getCurrentGroup().getId(),
                "users", "positions", "roles", "allowedUsers", "allowedPositions", "allowedRoles");
    }

    /**
     * Only users that hold at least one user-position link are candidates. Disabled or deleted
     * users are dropped, and distinct collapses repeats before the per-user checks.
     */
    private Collection<User> sieveUsers(ResourcePlanningFilter filter, UsersViewGroup usersViewGroup) {
        Map<Long, Set<UserPosition>> positionsMap = positionsService.getUserPositionsMap();
        return positionsService.getUserPositions()
                .stream()
                .filter(up -> !up.getUser().isDisabled() && !up.getUser().isDeleted())
                .map(UserPosition::getUser)
                .distinct()
                .filter(user -> {
                    // Builds the user's set of positions from the map; it is empty when the user
                    // has no entry.
                    Set<Position> positions = positionsMap.getOrDefault(user.getId(), Collections.emptySet())
                            .stream()
                            .map(UserPosition::getPosition)
                            .collect(Collectors.toSet());
                    // All three checks must pass: group access, the position and role selections,
                    // and the user selection.
                    return isAllowedByGroup(usersViewGroup, user, positions) &&
                                hasFilterPosition(filter, positions) &&
                                hasFilterUser(filter, user);
                })
                .collect(Collectors.toList());
    }

    /**
     * Reorders the title-sorted list by the sorting saved for the current group (or the null group
     * key) and the user. Nothing changes when no sorting is stored.
     */
    private void applyGroupSorting(List<CalendarUserDto> users, UsersViewGroup usersViewGroup, User user) {
        ObjectUtils.nullSafe(
                usersSortingService.getStateful(usersViewGroup != null ? usersViewGroup.getId() : null, user),
                sorting -> {
                    Map<Long, Integer> usersOrder = new HashMap<>();
                    // Maps each user id in the saved sorting to its stored position.
                    sorting.getItems().forEach(item -> usersOrder.put(item.getUser().getId(), item.getItemOrder()));

                    users.forEach(calendarUserDto -> {
                        // The DTO id carries the user id as text.
                        long userId = Long.parseLong(calendarUserDto.getId());
                        // Users absent from the saved sorting get Integer.MAX_VALUE and fall to
                        // the end. Example: saved orders {7→0, 3→1} and users titled A(3), B(5),
                        // C(7) give orders 1, MAX and 0, so the result is C, A, B. List.sort is
                        // stable, so several unsorted users keep their title order.
                        Integer order = usersOrder.getOrDefault(userId, Integer.MAX_VALUE);
                        calendarUserDto.setOrder(order);
                    });

                    users.sort(Comparator.comparing(CalendarUserDto::getOrder));
                }
        );
    }

    /**
     * JSON body for generatePdf, holding the calendar events, the resources and the first day as
     * text.
     */
    public static class ReportForm {
        private List<EventDto> events;
        private List<ResourceDto> resources;
        private String firstDay;

        public List<EventDto> getEvents() {
            return events;
        }

        public List<ResourceDto> getResources() {
            return resources;
        }

        public String getFirstDay() {
            return firstDay;
        }

        public void setEvents(List<EventDto> events) {
            this.events = events;
        }

        public void setResources(List<ResourceDto> resources) {
            this.resources = resources;
        }

        public void setFirstDay(String firstDay) {
            this.firstDay = firstDay;
        }
    }

    /**
     * JSON body shared by saveAssignment, which reads the assignment map and days, and
     * moveAssignment, which reads id, start, copyMode and assignedTo.
     */
    public static class SaveAssignmentForm {
        private Map assignment;
        private List<ProjectHoursDto> days;
        private Long id;
        private Long assignedTo;
        /**
         * start is parsed with the locale-aware deserializer below instead of Jackson's default
         * LocalDate handling.
         */
        @JsonDeserialize(using = LocalDateDeserializer.class)
        private LocalDate start;
        private Boolean copyMode;

        public Map getAssignment() {
            return assignment;
        }

        public List<ProjectHoursDto> getDays() {
            return days;
        }

        public Long getId() {
            return id;
        }

        public Long getAssignedTo() {
            return assignedTo;
        }

        public LocalDate getStart() {
            return start;
        }

        public Boolean getCopyMode() {
            return copyMode;
        }

        public void setAssignment(Map assignment) {
            this.assignment = assignment;
        }

        public void setDays(List<ProjectHoursDto> days) {
            this.days = days;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setAssignedTo(Long assignedTo) {
            this.assignedTo = assignedTo;
        }

        public void setStart(LocalDate start) {
            this.start = start;
        }

        public void setCopyMode(Boolean copyMode) {
            this.copyMode = copyMode;
        }
    }

    /**
     * Reads the JSON value as a string and parses it with LocalDateFormatter in the locale of the
     * current request.
     */
    public static class LocalDateDeserializer extends StdDeserializer<LocalDate> {
        private static final long serialVersionUID = 1L;

        protected LocalDateDeserializer() {
            super(LocalDate.class);
        }

        @Override
        public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            try {
                return new LocalDateFormatter().parse(jp.readValueAs(String.class), LocaleContextHolder.getLocale());
            } catch (ParseException e) {
                // A parse failure is logged and yields null, so the form still binds with an empty
                // start instead of failing the request.
                log.error(e.getMessage());
                return null;
            }
        }
    }
}

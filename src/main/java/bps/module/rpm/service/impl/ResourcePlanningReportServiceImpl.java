/*
 * Builds a resource-planning PDF from resources and their events. Events are grouped by resource
 * id and their timestamps parsed, and resources are sorted by order. Then, for each of three
 * consecutive date windows, resources are split into pages: each PageItem gets header rows
 * (months, weeks, weekday letters, day numbers) and one row of interval bars per user. The page
 * list is rendered through the "overview.ftl" template into HTML, which openhtmltopdf turns into
 * PDF bytes. Those bytes are saved and returned as a BPSBlobFile.
 */
package bps.module.rpm.service.impl;

import bps.core.util.BPException;
import bps.core.util.PassThroughBlob;
import bps.module.admin.model.BPSBlobFile;
import bps.module.admin.model.BPSBlobFileContent;
import bps.module.admin.repository.BPSBlobFileRepository;
import bps.module.dgm.service.TemplateProcessingService;
import bps.module.rpm.model.dto.EventDto;
import bps.module.rpm.model.dto.IntervalItem;
import bps.module.rpm.model.dto.MonthItem;
import bps.module.rpm.model.dto.PageItem;
import bps.module.rpm.model.dto.ResourceDto;
import bps.module.rpm.model.dto.UserItem;
import bps.module.rpm.model.dto.WeekItem;
import bps.module.rpm.service.ResourcePlanningReportService;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourcePlanningReportServiceImpl implements ResourcePlanningReportService {

    @Autowired
    private BPSBlobFileRepository bpsBlobFileRepository;

    @Autowired
    private TemplateProcessingService processTemplateService;

    /**
     * Side effects on the caller's data: resourcesDto is sorted in place, and every event gets
     * startDate and endDate set before any page is built.
     */
    @Override
    public BPSBlobFile generateReport(List<ResourceDto> resourcesDto, List<EventDto> eventsDto, String fromDay) throws BPException {
        // Keyed by resource id; each list keeps input order, which matters because eventOfDay
        // returns the first match.
        Map<Long, List<EventDto>> events = new HashMap<>();
        for (EventDto ev : eventsDto) {
            events.computeIfAbsent(ev.getResourceId(), resourceId -> new ArrayList<>()).add(ev);
            // The last character of start and end is dropped so the remainder parses as a
            // LocalDateTime; an empty string throws before parsing.
            LocalDateTime date = LocalDateTime.parse(ev
                    .getStart()
                    .substring(0, ev.getStart().length()-1));
            ev.setStartDate(date);
            date = LocalDateTime.parse(ev
                    .getEnd()
                    .substring(0, ev.getEnd().length()-1));
            ev.setEndDate(date);
        }

        // Null resources sort first, then resources with a null order, then the rest by ascending
        // order.
        resourcesDto.sort((first, second) -> {
            if (first == null && second == null)
                return 0;
            if (first == null)
                return -1;
            if (second == null)
                return 1;
            if (first.getOrder() == null && second.getOrder() == null)
                return 0;
            if (first.getOrder() == null)
                return -1;
            if (second.getOrder() == null)
                return 1;

            return first.getOrder().compareTo(second.getOrder());
        });

        // Ceiling division: if there were 25 resources and 10 users per page, this gives 2 + 1 = 3
        // pages per window.
        int pCount = resourcesDto.size() / PageItem.USERS_PER_PAGE
                + ((resourcesDto.size() % PageItem.USERS_PER_PAGE) > 0 ? 1 : 0);
        List<PageItem> pageItems = new ArrayList<>(pCount);
        LocalDateTime startDay = LocalDateTime.parse(fromDay
                .substring(0, fromDay.length()-1));

        // Three windows, each DAYS_PER_PAGE after the previous one. Pages are produced window by
        // window, so the list ends with pCount pages for each window in date order.
        List<LocalDateTime> startDates = new ArrayList<>();
        startDates.add(startDay);
        startDates.add(startDay.plusDays(PageItem.DAYS_PER_PAGE));
        startDates.add(startDay.plusDays(PageItem.DAYS_PER_PAGE * 2));

        for (LocalDateTime firstDay : startDates) {
            // A fresh copy per window, because the page loop removes each resource once it is
            // placed; without the copy, only the first window would list anyone.
            List<ResourceDto> resources = new ArrayList<>(resourcesDto);
            for (int p = 0; p < pCount; p++) {
                int i = 0; // active day

                PageItem pageItem = new PageItem();
                MonthItem month = new MonthItem();
                month.setName(firstDay.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault())
                        + " " + firstDay.getYear());
                month.setDays(1);
                WeekItem week = new WeekItem();
                // Week numbers follow the default locale's week rules, so where a week starts can
                // differ between servers.
                TemporalField woy = WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear();
                week.setNumber(firstDay.get(woy));
                week.setDays(1);
                String dayOfWeek = firstDay.getDayOfWeek().getDisplayName(TextStyle.NARROW, Locale.getDefault());
                Integer day = firstDay.getDayOfMonth();
                pageItem.getMonths().add(month);
                pageItem.getWeeks().add(week);
                pageItem.getDaysOfWeek().add(dayOfWeek);
                pageItem.getDays().add(day);
                LocalDateTime ldt = firstDay;
                // Adds 30 days after firstDay, giving 31 header columns.
                while (i < 30) {
                    i += 1;
                    ldt = ldt.plusDays(1);
                    // update months list
                    if (!pageItem.getMonths().get(pageItem.getMonths().size()-1).getName().equals(
                            ldt.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault())
                                    + " " + ldt.getYear())) {
                        month = new MonthItem();
                        month.setName(ldt.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault())
                                + " " + ldt.getYear());
                        month.setDays(1);

                        pageItem.getMonths().add(month);
                    } else {
                        month = pageItem.getMonths().get(pageItem.getMonths().size()-1);
                        month.setDays(month.getDays()+1);
                    }
                    // update weeks list
                    if (pageItem.getWeeks().get(pageItem.getWeeks().size() - 1).getNumber()
                            != ldt.get(woy)) {
                        week = new WeekItem();
                        week.setNumber(ldt.get(woy));
                        week.setDays(1);
                        pageItem.getWeeks().add(week);
                    } else {
                        week = pageItem.getWeeks().get(pageItem.getWeeks().size()-1);
                        week.setDays(week.getDays()+1);
                    }
                    pageItem.getDaysOfWeek().add(ldt.getDayOfWeek().getDisplayName(TextStyle.NARROW, Locale.getDefault()));
                    pageItem.getDays().add(ldt.getDayOfMonth());
                }

                // Takes up to USERS_PER_PAGE resources from the head of the remaining list, so the
                // last page of a window may hold fewer.
                for (int pc = 0; pc < PageItem.USERS_PER_PAGE && resources.size() != 0; pc++) {
                    UserItem user = new UserItem();
                    user.setName(resources.get(0).getName());
                    List<IntervalItem> items = new ArrayList<>();
                    // store temp ldt to use as days
                    ldt = firstDay;
                    IntervalItem item = null;
                    EventDto itemEvent = null;
                    for (int j = 0; j < PageItem.DAYS_PER_PAGE; j++) {
                        if (events.containsKey(resources.get(0).getId())) {
                            EventDto ev = eventOfDay(events.get(resources.get(0).getId()), ldt);

                            // A new interval opens when none is open, or when a different event
                            // covers this day; consecutive days of the same event extend one
                            // interval.
                            if (item == null || ev != null && ev != itemEvent) {
                                item = new IntervalItem();
                                items.add(item);
                                // getValue() is 6 for Saturday and 7 for Sunday.
                                item.setWeekend(ldt.getDayOfWeek().getValue() > 5);
                            }

                            if (ev != null) {

                                itemEvent = ev;
                                item.setDays(item.getDays() + 1);
                                item.setSelected(true);
                                item.setLabel(ev.getTitle());
                                // The label is capped at four characters per covered day: a 2-day
                                // event titled "Conference" shows "Conferen".
                                if (item.getLabel().length() >= (item.getDays() * 4))
                                    item.setLabel(item.getLabel().substring(0, (item.getDays() * 4)));
                                item.setColor(ev.getColor());
                                // An empty event colour falls back to this fixed default.
                                if (item.getColor().isEmpty())
                                    item.setColor("ff4fd9");

                            } else {
                                // A free day after a selected interval gets its own one-day item,
                                // and item is reset so the next day opens a new one. Example: free
                                // Mon, event Tue–Wed, free Thu gives intervals of 1, 2 and 1 days.
                                if (item.isSelected()) {
                                    item = new IntervalItem();
                                    items.add(item);
                                    item.setWeekend(ldt.getDayOfWeek().getValue() > 5);
                                }
                                item.setDays(1);
                                item = null;
                            }
                        } else {
                            // A resource with no events at all gets one unselected one-day
                            // interval per day.
                            item = new IntervalItem();
                            items.add(item);
                            item.setSelected(false);
                            item.setDays(1);
                            item.setWeekend(ldt.getDayOfWeek().getValue() > 5);
                            item = null;
                        }
                        ldt = ldt.plusDays(1);
                    }
                    resources.remove(resources.get(0));
                    user.setIntervals(items);
                    pageItem.getUsers().add(user);
                }
                pageItems.add(pageItem);
            }
        }

        String templateFilename = "overview.ftl";
        Map<String, Object> model = new HashMap<>();
        model.put("pageItems", pageItems);

        // The template sees the pages under the key "pageItems".
        byte[] bytes = processTemplateService.processTemplate(templateFilename, model);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PdfRendererBuilder builder = new PdfRendererBuilder();
            builder.useFastMode();
            // Template output is decoded as UTF-8 and passed with an empty base URI.
            builder.withHtmlContent(new String(bytes,"UTF-8"),"");
            builder.toStream(baos);
            builder.run();

            BPSBlobFile file = new BPSBlobFile();
            file.setName("Overview.pdf");
            BPSBlobFileContent fileContent = new BPSBlobFileContent();
            byte[] data = baos.toByteArray();
            fileContent.setBytes(new PassThroughBlob(data));
            file.setContent(fileContent);
            file.setMimeType("application/pdf");
            file.setSize(data.length);
            // The file is persisted before it is returned to the caller.
            bpsBlobFileRepository.save(file);
            return file;
        } catch (Exception e) {
            // Any exception from rendering, storing or saving surfaces as this BPException code;
            // the cause is not attached.
            throw new BPException("PDF_ERROR","hra_ber.failed_te_generate_pdf");
        }

    }

    // the event of the resource that covers the day, or null
    private static EventDto eventOfDay(List<EventDto> events, LocalDateTime ldt) {
        // Only dates are compared: a day matches when it is strictly after the event's start date
        // and on or before its end date. The first match in list order is returned.
        return events.stream()
                .filter(ev -> ldt.toLocalDate().isAfter(ev.getStartDate().toLocalDate())
                        && (ldt.toLocalDate().isEqual(ev.getEndDate().toLocalDate())
                        || ldt.toLocalDate().isBefore(ev.getEndDate().toLocalDate())))
                .findFirst()
                .orElse(null);
    }
}

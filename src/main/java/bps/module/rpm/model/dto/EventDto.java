package bps.module.rpm.model.dto;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * Calendar event of the PDF report, on the row of its resource: start and end as the calendar sends them, their dates as the report reads them.
 */
@Getter
@Setter
public class EventDto {
    private Long id;
    private Long resourceId;
    private String title;
    private String color;
    /**
     * Text as the calendar posts it, such as 2024-05-05T22:00:00.000Z in the report test; the
     * report reads startDate.
     */
    private String start;
    private String end;
    private LocalDateTime startDate;
    private LocalDateTime endDate;
}

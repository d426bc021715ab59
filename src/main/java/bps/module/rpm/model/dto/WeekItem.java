package bps.module.rpm.model.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Week header of the PDF report, over its days.
 */
@Getter
@Setter
public class WeekItem {
    private int number;
    private int days;
}

package bps.module.rpm.model.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Month header of the PDF report, over its days.
 */
@Getter
@Setter
public class MonthItem {
    private String name;
    private int days;
}

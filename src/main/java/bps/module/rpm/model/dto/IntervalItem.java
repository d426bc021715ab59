package bps.module.rpm.model.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Days of a row of the PDF report: selected ones are an event's days, coloured and labelled.
 */
@Getter
@Setter
public class IntervalItem {
    private int days;
    private boolean selected;
    private String label;
    private String color;
    private boolean weekend;
}

package bps.module.rpm.model.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Row of the PDF report: a user and the intervals of its days.
 */
@Getter
@Setter
public class UserItem {
    private String name;
    private List<IntervalItem> intervals;
}

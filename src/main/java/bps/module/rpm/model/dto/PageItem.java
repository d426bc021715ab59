package bps.module.rpm.model.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * A landscape page of the PDF report: the day columns with their headers and a row a user.
 */
@Getter
public class PageItem {
    /** Rows of users that fit one page. */
    public static final int USERS_PER_PAGE = 25;
    /** Day columns of a page. */
    public static final int DAYS_PER_PAGE = 31;

    private final List<MonthItem> months = new ArrayList<>();
    private final List<WeekItem> weeks = new ArrayList<>();
    private final List<String> daysOfWeek = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();
    private final List<UserItem> users = new ArrayList<>();
}

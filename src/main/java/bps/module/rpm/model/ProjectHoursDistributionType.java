package bps.module.rpm.model;

/**
 * Chooses how an assignment's hours spread across its date range.
 */
public enum ProjectHoursDistributionType {

    HOURS_TOTAL, // работа на любое усмотрение в заданном диапазоне дат

    HOURS_PER_DAY // работа в заданном диапазоне с фиксированным количеством часов в день
}

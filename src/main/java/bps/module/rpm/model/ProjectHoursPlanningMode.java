package bps.module.rpm.model;

/**
 * Chooses whether day hours are entered by hand or filled in automatically.
 */
public enum ProjectHoursPlanningMode {

    MANUAL, // добавление / редактирование часов вручную

    AUTO // автоматическое распределение часов на доступные дни
}

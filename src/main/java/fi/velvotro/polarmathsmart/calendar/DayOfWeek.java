/*
 * A Monday-first enum with ordinals 0 to 6; for example, Calendar's WEDNESDAY (4) maps to (4 + 5)
 * % 7 = 2, which is WEDNESDAY.
 */
package fi.velvotro.polarmathsmart.calendar;

import java.util.Calendar;

/**
 * Days of the week, Monday first.
 */
public enum DayOfWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;

    /**
     * Calendar numbers the days from SUNDAY (1) to SATURDAY (7); shifting by 5 modulo 7 puts
     * MONDAY at 0 and SUNDAY at 6.
     */
    public static DayOfWeek fromCalendar(Calendar calendar) {
        return values()[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }
}

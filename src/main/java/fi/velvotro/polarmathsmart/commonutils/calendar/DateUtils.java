package fi.velvotro.polarmathsmart.commonutils.calendar;

import fi.velvotro.polarmathsmart.calendar.DayOfWeek;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/***
 * Utility class for handling calendar time
 */
public class DateUtils {

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and the JVM's class initialization guards it.
     */
    public static DateUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Zeroes the time of day in UTC, giving midnight UTC of the day the instant falls on in UTC.
     */
    public Calendar toCalendarUtcAtMidnight(Date date) {
        Calendar calendarUtc = getCalendarUtcAtMidnight();
        calendarUtc.setTime(date);
        calendarUtc.set(Calendar.HOUR_OF_DAY, 0);
        calendarUtc.set(Calendar.MINUTE, 0);
        calendarUtc.set(Calendar.SECOND, 0);
        calendarUtc.set(Calendar.MILLISECOND, 0);
        return calendarUtc;
    }

    /**
     * Day, month and year are read in the default time zone and then set on a UTC calendar. The
     * result is midnight UTC of the local date, which near midnight can differ from the UTC date.
     */
    public Date toMidnight(Date date) {
        Calendar calendarUtc = getCalendarUtcAtMidnight();
        Calendar inputCalendar = Calendar.getInstance();
        inputCalendar.setTime(date);
        calendarUtc.set(Calendar.DAY_OF_MONTH, inputCalendar.get(Calendar.DAY_OF_MONTH));
        calendarUtc.set(Calendar.MONTH, inputCalendar.get(Calendar.MONTH));
        calendarUtc.set(Calendar.YEAR, inputCalendar.get(Calendar.YEAR));
        return calendarUtc.getTime();
    }

    /**
     * @return today's date in UTC at midnight
     */
    public Calendar getCalendarUtcAtMidnight() {
        Calendar calendarUtc = getCalendarUtc();
        calendarUtc.set(Calendar.HOUR_OF_DAY, 0);
        calendarUtc.set(Calendar.MINUTE, 0);
        calendarUtc.set(Calendar.SECOND, 0);
        calendarUtc.set(Calendar.MILLISECOND, 0);
        return calendarUtc;
    }

    /**
     * Sets calendar to closest date when the given weekday was seen.
     *
     * @param calendarUtc calendar for which to do operation
     * @param dayOfWeek   what day of week to find
     */
    public void rewindToStartDayOfWeek(Calendar calendarUtc, DayOfWeek dayOfWeek) {
        // Steps back one day at a time and leaves the calendar unchanged if it already matches.
        // Setting DAY_OF_YEAR to 0 rolls into the previous year because Calendar is lenient by
        // default.
        while (DayOfWeek.fromCalendar(calendarUtc) != dayOfWeek) {
            calendarUtc.set(Calendar.DAY_OF_YEAR, calendarUtc.get(Calendar.DAY_OF_YEAR) - 1);
        }
    }

    /**
     * @param calendar on which run the operation, calendar will be modified so that the date for one day back is set.
     * @return date of previous day in same format as {@link Calendar#getTime()} (and not changing any time values)
     */
    public Date previousDay(Calendar calendar) {
        // Moves back a day, reads the instant, then moves forward again, so the caller's calendar
        // keeps its original date.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
        Date time = calendar.getTime();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        return time;
    }

    /**
     * True when dateLeft is the same millisecond as dateRight or later.
     */
    public boolean afterOfEqual(Date dateLeft, Date dateRight) {
        return dateLeft.after(dateRight) || dateLeft.equals(dateRight);
    }

    private Calendar getCalendarUtc() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    private static class SingletonHolder {
        static final DateUtils INSTANCE = new DateUtils();
    }
}

/*
 * Small static helpers on java.util.Calendar for the time zone and locale of the device.
 * currentWeekday shifts Calendar's Sunday-first count, so Sunday 1 gives (1 + 5) % 7 + 1 = 7 and
 * Monday 2 gives 1.
 */
package timetable.core.app.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * The weekday of the time, Monday 1 to Sunday 7.
     */
    public static int currentWeekday(long time) {
        // Calendar counts Sunday 1 to Saturday 7.
        return (calendarOf(time).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /**
     * The calendar week of the year that holds the time.
     */
    public static int weekOfYear(long time) {
        // The first day of the week and the numbering of the first week come from the default
        // locale.
        return calendarOf(time).get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 1 for an odd week, 2 for an even one.
     */
    public static int alternateWeekOf(int week) {
        // Example: week 53 gives 1 and week 52 gives 2.
        return week % 2 == 1 ? 1 : 2;
    }

    private static Calendar calendarOf(long time) {
        // Uses the default time zone and locale; a new instance each call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}

/*
 * Reads two per-widget settings from Prefs under keys that end in the widget's id, such as
 * widget_time_format_42. Nothing here writes them, so a widget with nothing stored gets the
 * defaults.
 */
package timetable.core.app.data;

import timetable.core.app.util.Prefs;

/**
 * Per-widget settings, kept in Prefs under keys that hold the widget's id.
 */
public class SchoolCalendar {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The widget's stored time format, else the default.
     */
    public static int getTimeFormat(int appWidgetId, int defaultFormat) {
        return Prefs.getInt("widget_time_format_" + appWidgetId, defaultFormat);
    }

    /**
     * Moves the time on by the widget's stored number of days: none stored is 0, today; 1 shows
     * tomorrow.
     */
    public static long adjustTime(int appWidgetId, long time) {
        // The int offset is multiplied by a long, so the product cannot overflow. An offset of 1
        // adds 86,400,000 ms, and a negative offset moves back.
        return time + Prefs.getInt("widget_day_offset_" + appWidgetId, 0) * DAY_MILLIS;
    }
}

/*
 * An immutable pair of course name and classroom, plus a formatter that turns a period and a
 * section into a clock time. Sections follow each other every 55 minutes, a 45-minute class and a
 * 10-minute break, counted from the period's start.
 */
package timetable.core.app.model;

import java.util.Locale;

/**
 * One course in one slot of a weekday.
 */
public class CourseEntry {
    public final String course;
    public final String classroom;

    public CourseEntry(String course, String classroom) {
        this.course = course;
        this.classroom = classroom;
    }

    public static class ClassTimeFormatter {
        /**
         * Minutes after midnight at which the first morning, afternoon and evening classes start.
         */
        private static final int[] PERIOD_STARTS = {8 * 60, 14 * 60, 19 * 60};
        private static final int CLASS_MINUTES = 45;
        private static final int BREAK_MINUTES = 10;

        /**
         * The time of a section of a period: format 0 gives the start ("08:55"), 1 start and end
         * ("08:55-09:40").
         */
        public static String format(int period, int section, int timeFormat) {
            // Example: afternoon (1), third section (2) gives 840 + 2 × 55 = 950, which is
            // "15:50", or "15:50-16:35" with format 1. Any format other than 1 gives the start
            // only.
            int start = PERIOD_STARTS[period] + section * (CLASS_MINUTES + BREAK_MINUTES);
            if (timeFormat == 1) {
                return clock(start) + "-" + clock(start + CLASS_MINUTES);
            }
            return clock(start);
        }

        private static String clock(int minutes) {
            // Locale.ROOT keeps the digits ASCII in every locale; times past 24 hours are not
            // wrapped.
            return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
        }
    }
}

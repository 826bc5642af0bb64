/*
 * Each query opens the database file, creates the courses table if it is missing, reads the
 * matching rows into a SparseArray and closes the file again. Nothing is cached, so every call
 * sees the current rows. Keys join weekday and slot, so a row with weekday 2 and slot 21 lands
 * under 221. Rows with the same weekday and slot overwrite each other, and the one read last
 * remains.
 */
package timetable.core.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import startup.core.init.AppInitializer;
import timetable.core.app.model.CourseEntry;

/**
 * Reads the courses from the app's database, keyed weekday * 100 + slot.
 */
public class CourseRepository {
    private static final String DATABASE = "timetable.db";
    /**
     * Slots: morning from 0, afternoon from 10, evening from 20. The course runs from first_week to
     * last_week of the year; alternate_week is 0 for every week, 1 for odd weeks, 2 for even ones.
     */
    private static final String SCHEMA = "CREATE TABLE IF NOT EXISTS courses ("
            + "weekday INTEGER, slot INTEGER, course TEXT, classroom TEXT, first_week INTEGER, last_week INTEGER, "
            + "alternate_week INTEGER DEFAULT 0)";
    /**
     * The placeholders take the weekday first, then the week.
     */
    private static final String QUERY = "SELECT weekday, slot, course, classroom FROM courses"
            + " WHERE weekday = ? AND ? BETWEEN first_week AND last_week";

    /**
     * The weekday's courses whose weeks include displayWeek.
     */
    public static SparseArray<CourseEntry> getCourses(int displayWeek, int weekday) {
        // The argument order matches QUERY's placeholders, not this method's parameters.
        return query(QUERY, weekday, displayWeek);
    }

    /**
     * As getCourses, but only the courses of every week or of the given alternate week.
     */
    public static SparseArray<CourseEntry> getAlternateWeekCourses(int displayWeek, int weekday, int alternateWeek) {
        // The appended clause takes the third argument; rows marked 0 match in every week.
        return query(QUERY + " AND alternate_week IN (0, ?)", weekday, displayWeek, alternateWeek);
    }

    private static SparseArray<CourseEntry> query(String sql, int... values) {
        // rawQuery takes its arguments only as strings.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        SparseArray<CourseEntry> courses = new SparseArray<>();
        SQLiteDatabase db = AppInitializer.getContext().openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
        try {
            // Run on every call, so on a fresh install the table exists and the query returns an
            // empty array.
            db.execSQL(SCHEMA);
            try (Cursor cursor = db.rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    courses.put(cursor.getInt(0) * 100 + cursor.getInt(1),
                            new CourseEntry(cursor.getString(2), cursor.getString(3)));
                }
            }
        } finally {
            // Closed even when the query throws.
            db.close();
        }
        return courses;
    }
}

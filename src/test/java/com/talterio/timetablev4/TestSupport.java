/*
 * Helpers that tests share. addCourse writes straight into the file CourseRepository reads,
 * waitUntil polls while letting main-thread tasks run, and widgetFactory builds a row factory the
 * way the service does for a widget id.
 */
package com.talterio.timetablev4;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.RemoteViewsService.RemoteViewsFactory;

import com.talterio.timetablev4.appwidget.TimetableRemoteViewsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import timetable.core.app.data.CourseRepository;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puts courses into the app's database, waits on background work, and makes a widget's rows as
 * the widget's service does.
 */
public class TestSupport {

    public static void addCourse(int weekday, int slot, String course, String classroom, int firstWeek, int lastWeek, int alternateWeek) {
        // Creates the table when missing.
        CourseRepository.getCourses(0, 0);
        // The same file name that CourseRepository opens; mode 0 is MODE_PRIVATE.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("timetable.db", 0, null);
        // The values follow the column order of CourseRepository's SCHEMA: weekday, slot, course,
        // classroom, first_week, last_week, alternate_week.
        db.execSQL("INSERT INTO courses VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{weekday, slot, course, classroom, firstWeek, lastWeek, alternateWeek});
        db.close();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round runs the main looper's tasks,
        // so posted results such as CropImageView's callbacks can land.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold.
        assertTrue(condition.getAsBoolean());
    }

    public static RemoteViewsFactory widgetFactory(int appWidgetId) {
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        RemoteViewsFactory factory = Robolectric.setupService(TimetableRemoteViewsService.class).onGetViewFactory(intent);
        // onCreate before onDataSetChanged, the order in which a widget host calls them, so the
        // rows are loaded before they are read.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }
}

/*
 * Checks the widget list built by widgetFactory against courses added through the test helpers,
 * reading each row back as text. Rows depend on today's weekday, a per-widget day offset and the
 * alternate-week setting in Prefs, so every test derives its weekday from the clock instead of a
 * fixed day.
 */
package com.talterio.timetablev4.appwidget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.github.subhamtyagi.timetable.R;
import timetable.core.app.util.DateUtils;
import timetable.core.app.util.Prefs;

import static com.talterio.timetablev4.TestSupport.addCourse;
import static com.talterio.timetablev4.TestSupport.widgetFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * One day, 86,400,000 ms, added to now to reach tomorrow's weekday.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Applies the row's RemoteViews inside a throwaway FrameLayout and joins time, course and
     * classroom with single spaces, so a row without a course ends in two spaces.
     */
    private static String row(RemoteViewsFactory factory, int position) {
        View view = factory.getViewAt(position).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(R.id.tv_time)).getText() + " " + ((TextView) view.findViewById(R.id.tv_course)).getText()
                + " " + ((TextView) view.findViewById(R.id.tv_classroom)).getText();
    }

    @Test
    public void aWidgetListsEverySlotOfTodayWithItsCourses() {
        int today = DateUtils.currentWeekday(System.currentTimeMillis());
        assertEquals(0, widgetFactory(5).getCount());

        addCourse(today, 0, "Maths", "A1", 1, 53, 0);
        addCourse(today, 11, "Physics", "Lab", 1, 53, 0);
        RemoteViewsFactory factory = widgetFactory(5);
        // Courses at 0 and 11 give four rows; the two between them, 08:55 and 14:00, carry empty
        // course and classroom text.
        assertEquals(4, factory.getCount());
        assertEquals("08:00 Maths A1", row(factory, 0));
        assertEquals("08:55  ", row(factory, 1));
        assertEquals("14:00  ", row(factory, 2));
        assertEquals("14:55 Physics Lab", row(factory, 3));

        // Placing a widget through the AppWidgetManager shadow runs the provider's update; a
        // non-null view means it built RemoteViews for that id.
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(TimetableAppWidgetProvider.class, R.layout.appwidget_timetable);
        assertNotNull(shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id));
    }

    @Test
    public void alternateWeeksShowOnlyThisWeeksParity() {
        long now = System.currentTimeMillis();
        int today = DateUtils.currentWeekday(now);
        int parity = DateUtils.alternateWeekOf(DateUtils.weekOfYear(now));
        addCourse(today, 0, "Every", "A1", 1, 53, 0);
        addCourse(today, 1, "This", "B2", 1, 53, parity);
        // 3 - parity swaps 1 and 2, so Other falls in the opposite week and its 14:00 row stays
        // empty below.
        addCourse(today, 10, "Other", "C3", 1, 53, 3 - parity);
        // Turns on the parity filter; courses marked 0 still show in every week.
        Prefs.putInt("alternate_week", 1);
        RemoteViewsFactory factory = widgetFactory(5);
        assertEquals("08:00 Every A1", row(factory, 0));
        assertEquals("08:55 This B2", row(factory, 1));
        assertEquals("14:00  ", row(factory, 2));
    }

    @Test
    public void aDayOffsetOfOneShowsTomorrow() {
        int tomorrow = DateUtils.currentWeekday(System.currentTimeMillis() + DAY);
        addCourse(tomorrow, 0, "Tomorrow", "A1", 1, 53, 0);
        // The offset key ends in the widget id, so widget 8 keeps offset 0, shows today, which has
        // no course, and is empty.
        Prefs.putInt("widget_day_offset_7", 1);
        assertEquals("08:00 Tomorrow A1", row(widgetFactory(7), 0));
        assertEquals(0, widgetFactory(8).getCount());
    }
}

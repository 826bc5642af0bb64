/*
 * Supplies one row per class slot of the current day to a widget list. onCreate allocates the
 * shared courses map, so it must run before onDataSetChanged. onDataSetChanged reads the
 * per-period class counts, derives weekday and week from a time adjusted for this widget, and
 * loads that day's courses into the map. getCount and getViewAt then read the map and counts: each
 * list position is mapped to a period, a time label and a weekday-plus-slot key.
 */
package com.talterio.timetablev4.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import timetable.core.app.model.CourseEntry;
import timetable.core.app.model.CourseEntry.ClassTimeFormatter;
import timetable.core.app.data.CourseRepository;
import timetable.core.app.data.SchoolCalendar;
import timetable.core.app.util.DateUtils;
import timetable.core.app.util.Prefs;

import io.github.subhamtyagi.timetable.R;

class TimetableRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context widgetContext;
    private final int appWidgetId;
    private final int timeFormat;

    private SparseArray<CourseEntry> courses;
    private int weekday;

    private int morningClasses;
    private int afternoonClasses;
    private int eveningClasses;
    private int totalClasses;

    TimetableRemoteViewsFactory(Context context, Intent intent) {
        this.widgetContext = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Read once with default 0, so a format changed later is not seen by this factory
        // instance.
        this.timeFormat = SchoolCalendar.getTimeFormat(appWidgetId, 0);
    }

    @Override
    public void onCreate() {
        courses = new SparseArray<>();
    }

    @Override
    public void onDataSetChanged() {
        // 更新上下午节数及总节数
        morningClasses = Prefs.getInt("morning_class_number", 2);
        afternoonClasses = Prefs.getInt("afternoon_class_number", 2);
        eveningClasses = Prefs.getInt("evening_class_number", 0);
        // Every slot becomes a row, including slots with no course. With defaults 2, 2 and 0 the
        // total is 4.
        totalClasses = morningClasses + afternoonClasses + eveningClasses;

        // Weekday and week are both derived from this adjusted time rather than the raw clock.
        long adjustedTime = SchoolCalendar.adjustTime(appWidgetId, System.currentTimeMillis());
        weekday = DateUtils.currentWeekday(adjustedTime);

        // Cleared before copying so courses loaded for an earlier day cannot remain.
        courses.clear();
        int displayWeek = DateUtils.weekOfYear(adjustedTime);
        SparseArray<CourseEntry> dayCourses;
        // Only the stored value 1 selects the alternate-week lookup. Any other value uses the
        // plain weekly one.
        boolean multiWeek = Prefs.getInt("alternate_week", 0) == 1;
        if (multiWeek) {
            dayCourses = CourseRepository.getAlternateWeekCourses(displayWeek, weekday, DateUtils.alternateWeekOf(displayWeek));
        } else {
            dayCourses = CourseRepository.getCourses(displayWeek, weekday);
        }
        // Copied entry by entry into the map that the factory already owns, so getViewAt keeps
        // reading the same instance.
        for (int i = 0; i < dayCourses.size(); i++) {
            int key = dayCourses.keyAt(i);
            courses.put(key, dayCourses.get(key));
        }
    }

    @Override
    public void onDestroy() {
        courses.clear();
        totalClasses = 0;
    }

    @Override
    public int getCount() {
        // A day with no courses shows no rows at all. Otherwise every configured slot is listed.
        return courses.size() == 0 ? 0 : totalClasses;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rvs = new RemoteViews(widgetContext.getPackageName(), R.layout.item_day_appwidget);

        String time;
        // Morning positions are used directly as slots 0 and up.
        if (position < morningClasses) {
            time = ClassTimeFormatter.format(0, position, timeFormat);
        } else if (position < morningClasses + afternoonClasses) {
            time = ClassTimeFormatter.format(1, position - morningClasses, timeFormat);
            position = position - morningClasses + 10;
        } else {
            time = ClassTimeFormatter.format(2, position - morningClasses - afternoonClasses, timeFormat);
            position = position - morningClasses - afternoonClasses + 20;
        }
        // Courses are keyed as weekday * 100 + slot; afternoon slots start at 10, evening slots at 20
        int code = weekday * 100 + position;
        // With 2 morning and 2 afternoon classes and weekday 3, position 3 is slot 11, key 311. Slots
        // stay distinct only while both counts are below 10.
        CourseEntry entry = courses.get(code);

        rvs.setTextViewText(R.id.tv_time, time);
        if (entry != null) {
            rvs.setTextViewText(R.id.tv_course, entry.course);
            rvs.setTextViewText(R.id.tv_classroom, entry.classroom);
        } else {
            // Set to null so a row without a course shows no text in its course and classroom
            // fields.
            rvs.setTextViewText(R.id.tv_course, null);
            rvs.setTextViewText(R.id.tv_classroom, null);
        }

        return rvs;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null leaves the framework to show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}

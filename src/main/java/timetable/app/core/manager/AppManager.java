/*
 * A single instance, made when the class loads, that asks the platform to reload the rows of every
 * placed timetable widget. It holds no state, and init reads the context from AppInitializer,
 * which must be set first.
 */
package timetable.app.core.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.talterio.timetablev4.appwidget.TimetableAppWidgetProvider;

import io.github.subhamtyagi.timetable.R;
import startup.core.init.AppInitializer;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Refreshes the placed timetable widgets, so that they show the courses and settings that the
     * app now holds.
     */
    public void init() {
        Context context = AppInitializer.getContext();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Lists every placed widget of the provider; the array is empty when none are placed.
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, TimetableAppWidgetProvider.class));
        // Makes each widget's factory reload lv_course's rows through onDataSetChanged.
        widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.lv_course);
    }
}

/*
 * On each update, gives every placed widget a fresh layout whose course list is filled by
 * TimetableRemoteViewsService. The widget's id goes in the intent, so rows can be made for that
 * widget. The views are sent to AppWidgetManager one widget at a time, and an empty appWidgetIds
 * array updates nothing.
 */
package com.talterio.timetablev4.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import io.github.subhamtyagi.timetable.R;

/**
 * A home-screen widget listing today's classes.
 */
public class TimetableAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, TimetableRemoteViewsService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Unique data per id, so that each widget gets its own factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_timetable);
            views.setRemoteAdapter(R.id.lv_course, intent);
            // While the adapter has no rows, the host shows tv_empty in place of the list.
            views.setEmptyView(R.id.lv_course, R.id.tv_empty);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}

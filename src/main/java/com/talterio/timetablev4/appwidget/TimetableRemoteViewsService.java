/*
 * Builds a new TimetableRemoteViewsFactory for each bound intent, which carries the widget's id,
 * on the application context rather than the service's own.
 */
package com.talterio.timetablev4.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Makes the rows of each timetable widget.
 */
public class TimetableRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TimetableRemoteViewsFactory(getApplicationContext(), intent);
    }
}

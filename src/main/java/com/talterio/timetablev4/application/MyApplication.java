/*
 * Stores the application Context in a public static field when the process starts, then runs
 * AppInitializer with the REPLACEABLE strategy.
 */
package com.talterio.timetablev4.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import startup.core.init.AppInitializer;

public class MyApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init runs, so code reached during init can already read appContext.
        appContext = getApplicationContext();
        AppInitializer.init(appContext, AppInitializer.ReplaceStrategy.REPLACEABLE);
    }
}

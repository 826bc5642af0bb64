/*
 * Every read and write looks up the store again through AppInitializer's context, so init must
 * have run first. All callers share this one store.
 */
package timetable.core.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import startup.core.init.AppInitializer;

/**
 * The app's settings, one SharedPreferences store for every caller.
 */
public class Prefs {
    private static SharedPreferences preferences() {
        Context context = AppInitializer.getContext();
        // The same name as the platform's default preferences file for this package.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, while reads in this process see the value at
        // once.
        preferences().edit().putInt(key, value).apply();
    }
}

/*
 * A static holder for two values that init must set before any caller reads them. Until then both
 * getters return null, and a later init replaces both values.
 */
package startup.core.init;

import android.content.Context;

/**
 * Keeps the application context for Prefs, ToastUtil and the course database, and the strategy
 * by which ToastUtil shows toasts.
 */
public class AppInitializer {
    private static Context context;
    private static ReplaceStrategy replaceStrategy;

    public static void init(Context appContext, ReplaceStrategy strategy) {
        context = appContext;
        replaceStrategy = strategy;
    }

    public static Context getContext() {
        return context;
    }

    public static ReplaceStrategy getReplaceStrategy() {
        return replaceStrategy;
    }

    /**
     * The only constant. ToastUtil compares against it, so a null strategy means toasts are never
     * cancelled.
     */
    public enum ReplaceStrategy {
        /**
         * A new toast replaces one still showing, which is cancelled first.
         */
        REPLACEABLE
    }
}

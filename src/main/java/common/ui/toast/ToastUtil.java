/*
 * Builds every toast on AppInitializer's context, so init must have run first. Under REPLACEABLE,
 * the last toast made is cancelled before the next is shown; with no strategy set, toasts are
 * shown one after another.
 */
package common.ui.toast;

import android.widget.Toast;

import startup.core.init.AppInitializer;

/**
 * Shows short toasts on the application context, by the strategy given to AppInitializer.
 */
public class ToastUtil {
    /**
     * The last toast made, kept only so that it can be cancelled.
     */
    private static Toast current;

    public static void showResource(int resId) {
        showMessage(AppInitializer.getContext().getString(resId));
    }

    public static void showMessage(String message) {
        if (AppInitializer.getReplaceStrategy() == AppInitializer.ReplaceStrategy.REPLACEABLE && current != null) {
            current.cancel();
        }
        current = Toast.makeText(AppInitializer.getContext(), message, Toast.LENGTH_SHORT);
        current.show();
    }
}

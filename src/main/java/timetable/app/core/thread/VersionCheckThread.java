/*
 * Runs off the UI thread, reads the installed versionCode from the PackageManager and compares it
 * with the one the caller stored. Only when the stored code is lower does it post the toast. For
 * example, a stored 3 with an installed 5 shows version_updated formatted with 5, while a stored 5
 * or 6 shows nothing.
 */
package timetable.app.core.thread;

import android.app.Activity;
import android.content.pm.PackageManager;

import common.ui.toast.ToastUtil;

import io.github.subhamtyagi.timetable.R;

/**
 * Tells the user, on the UI thread, that the app now runs its own versionCode when the stored one
 * is below it.
 */
public class VersionCheckThread extends Thread {
    private final Activity activity;
    private final int storedVersionCode;

    public VersionCheckThread(Activity activity, int storedVersionCode) {
        this.activity = activity;
        this.storedVersionCode = storedVersionCode;
    }

    @Override
    public void run() {
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package fails only rarely; the thread then ends without a
            // toast.
            return;
        }
        if (storedVersionCode < versionCode) {
            String message = activity.getString(R.string.version_updated, versionCode);
            // ToastUtil makes toasts, which must happen on the UI thread, so only the ready
            // message is posted there.
            activity.runOnUiThread(() -> ToastUtil.showMessage(message));
        }
    }
}

/*
 * Exercises the main screen's swap between the timetable and settings fragments and its one-time
 * version toast. Fragments are found by tag and count as shown only when visible, and the settings
 * button's MorphIconDrawable progress, 0 with the timetable and 1 with settings, is checked to
 * survive pause, resume and recreation.
 */
package com.talterio.timetablev4.ui.activity;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.talterio.timetablev4.view.MorphIconDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import timetable.core.app.util.Prefs;

import static com.talterio.timetablev4.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static boolean shows(MainActivity activity, String tag) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        return fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).isVisible();
    }

    private static float iconProgress(MainActivity activity) throws Exception {
        // progress is a private field, so it is opened with setAccessible and read as a float from
        // the button's drawable.
        Field progress = MorphIconDrawable.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getFloat(activity.settingsButton.getDrawable());
    }

    @Test
    public void settingsButtonSwapsTheScreensOnceTheIconHasMorphed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper lets the initial fragment transaction finish before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertTrue(shows(activity, "TimetableFragment"));

        activity.settingsButton.performClick();
        assertTrue(shows(activity, "SettingsFragment"));
        assertFalse(shows(activity, "TimetableFragment"));
        // The swap is immediate, but the button stays disabled until the icon's animation, run by
        // the next idle, has completed.
        assertFalse(activity.settingsButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.settingsButton.isEnabled());
        assertEquals(1f, iconProgress(activity), 0f);
        controller.pause().resume();
        // A message lets the queue go idle again, as a device's next frame does.
        activity.settingsButton.post(() -> {});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, iconProgress(activity), 0f);

        activity.settingsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity, "TimetableFragment"));
        assertFalse(shows(activity, "SettingsFragment"));
        assertEquals(0f, iconProgress(activity), 0f);

        activity.settingsButton.performClick();
        // Recreated straight after the click, with the animation not yet idled, the activity must
        // still come back on settings with the icon at its end.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertTrue(shows(activity, "SettingsFragment"));
        assertFalse(shows(activity, "TimetableFragment"));
        assertEquals(1f, iconProgress(activity), 0f);
    }

    @Test
    public void anOlderStoredVersionIsToldOnce() throws Exception {
        Prefs.putInt("version_code", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The toast comes later than setup, so the test polls for it; the stored code is then
        // raised to 2.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Timetable now runs version 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Prefs.getInt("version_code", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, sleeping 200 ms and idling again gives any delayed or off-thread toast time to
        // post before checking that no second one came.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}

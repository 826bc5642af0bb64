/*
 * Checks that ToastUtil lets a new toast replace the old: showing a second one, here from a string
 * resource, cancels the first.
 */
package startup.core.init;

import android.widget.Toast;

import common.ui.toast.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.github.subhamtyagi.timetable.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void aNewToastReplacesTheOneShowing() {
        ToastUtil.showMessage("first");
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.showResource(R.string.done);
        // The earlier toast is cancelled while the new one, reading Done, stays live.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}

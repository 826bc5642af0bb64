/*
 * Opens the main activity and inspects what its timetable and settings fragments show and store,
 * using courses added through the test helpers and the widget factory's row count as a second view
 * of the settings.
 */
package timetable.app.core.ui.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talterio.timetablev4.ui.activity.MainActivity;
import com.talterio.timetablev4.view.UserSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.github.subhamtyagi.timetable.R;

import timetable.core.app.util.Prefs;

import static com.talterio.timetablev4.TestSupport.addCourse;
import static com.talterio.timetablev4.TestSupport.widgetFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the fragment transactions commit so the views can be looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String timetableText(MainActivity activity) {
        View view = activity.getSupportFragmentManager().findFragmentByTag("TimetableFragment").getView();
        // The timetable fragment's view is a ScrollView holding one TextView with the whole
        // listing.
        return ((TextView) ((ScrollView) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void timetableListsThisWeeksCoursesWithTheirTimes() {
        assertEquals("No courses this week", timetableText(open()));

        // Weeks 1 to 53 cover any current week; fields in the listing are separated by two spaces.
        addCourse(2, 11, "Physics", "Lab", 1, 53, 0);
        assertTrue(timetableText(open()).endsWith("14:55  Physics  Lab"));
    }

    @Test
    public void settingsStoreOnlyAUsersChoice() {
        // A course on every weekday means today has one whatever the date the test runs.
        for (int weekday = 1; weekday <= 7; weekday++) {
            addCourse(weekday, 0, "Maths", "A1", 1, 53, 0);
        }
        MainActivity activity = open();
        activity.findViewById(R.id.imgBtn_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The -1 defaults show that merely opening settings and filling its spinners stored
        // nothing.
        assertEquals(-1, Prefs.getInt("morning_class_number", -1));
        assertEquals(-1, Prefs.getInt("alternate_week", -1));
        assertEquals(4, widgetFactory(0).getCount());

        ViewGroup settings = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment").getView();
        UserSpinner morning = (UserSpinner) settings.getChildAt(1);
        // The click before setSelection is what makes UserSpinner treat index 3 as a user choice,
        // which is then stored and grows the widget from 4 rows to 5.
        morning.performClick();
        morning.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Prefs.getInt("morning_class_number", -1));
        assertEquals(5, widgetFactory(0).getCount());
    }
}

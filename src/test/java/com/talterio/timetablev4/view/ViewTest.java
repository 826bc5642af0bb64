/*
 * Checks three custom views on their own: MaxHeightFrameLayout's height cap, UserSpinner's
 * separate listener for selections that follow a click, and MorphIconDrawable's end callback. The
 * spinner and drawable post work to the main looper, so each step is followed by idling it before
 * results are read.
 */
package com.talterio.timetablev4.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    @Test
    public void maxHeightFrameLayoutCapsOnlyATallerHeightAtEightyPercentOfTheScreen() {
        MaxHeightFrameLayout layout = new MaxHeightFrameLayout(RuntimeEnvironment.getApplication());
        // -1 is MATCH_PARENT, so the child asks for the full height and only the layout's cap
        // limits it.
        layout.addView(new View(RuntimeEnvironment.getApplication()), new FrameLayout.LayoutParams(-1, -1));
        int screenHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
        // The cap is 80% of the display height, cast to int so it truncates, e.g. a 1001-pixel
        // screen gives 800.8 and so 800.
        assertEquals((int) (screenHeight * 0.8d), layout.getMeasuredHeight());
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(50, layout.getMeasuredHeight());
    }

    @Test
    public void userSpinnerTellsOnlyAUsersSelectionToTheUserListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSpinner spinner = new UserSpinner(activity, null);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"a", "b", "c"}));
        activity.setContentView(spinner);
        List<Integer> any = new ArrayList<>();
        List<Integer> user = new ArrayList<>();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                any.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This click and selection happen before the user listener exists and must not reach it
        // later.
        spinner.performClick();
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        spinner.setOnItemSelectedByUserListener((parent, view, position, id) -> user.add(position));
        shadowOf(Looper.getMainLooper()).idle();

        // A programmatic change with no click first is left out of the user list.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        spinner.performClick();
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // A re-pick, then a programmatic change.
        spinner.performClick();
        spinner.setSelection(2);
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 2 picked after the second click counts; 1 and 0 came from code, and the re-pick
        // of 2 left the selection unchanged, so its click must not carry over to the 0.
        assertEquals(List.of(2), user);
        // The ordinary listener still sees every change, so setting the user listener does not
        // replace it.
        assertTrue(any.containsAll(List.of(1, 2)));
    }

    @Test
    public void morphIconRunsToItsEndAndCallsTheEndListener() {
        MorphIconDrawable drawable = new MorphIconDrawable();
        int[] ends = {0};
        drawable.setOnAnimationEndListener(() -> ends[0]++);
        drawable.animateForward();
        shadowOf(Looper.getMainLooper()).idle();
        // The animation runs on the main looper; one idle plays it to the end and the listener
        // fires once.
        assertEquals(1, ends[0]);
    }
}

/*
 * Builds its view in code as one label and one UserSpinner per entry in KEYS, taking the parallel
 * arrays by the same index. Each spinner opens at the stored value, or at DEFAULTS when nothing is
 * stored. A selection made by the user is written back to Prefs as the position. The keys and
 * defaults match those that TimetableFragment reads, so a change shows there the next time that
 * fragment is unhidden.
 */
package timetable.app.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talterio.timetablev4.view.UserSpinner;

import io.github.subhamtyagi.timetable.R;
import timetable.core.app.util.Prefs;

/**
 * The settings that the timetable and the widget read, each a UserSpinner whose position is the
 * stored value.
 */
public class SettingsFragment extends Fragment {
    /**
     * KEYS, DEFAULTS and LABELS must keep the same length and order.
     */
    private static final String[] KEYS = {"morning_class_number", "afternoon_class_number", "evening_class_number", "alternate_week"};
    /**
     * Two morning and two afternoon classes, no evening ones, and alternate weeks off.
     */
    private static final int[] DEFAULTS = {2, 2, 0, 0};
    private static final int[] LABELS = {R.string.morning_class_number, R.string.afternoon_class_number,
            R.string.evening_class_number, R.string.alternate_week};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Slots stay distinct only below 10 classes a period.
        String[] classNumbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        // Position 0 is off and 1 is on, which TimetableFragment reads as alternate_week == 1.
        String[] onOff = {getString(R.string.off), getString(R.string.on)};

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < KEYS.length; i++) {
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            layout.addView(label);

            UserSpinner spinner = new UserSpinner(context, null);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                    KEYS[i].equals("alternate_week") ? onOff : classNumbers));
            // A programmatic selection: stores nothing.
            spinner.setSelection(Prefs.getInt(KEYS[i], DEFAULTS[i]));
            spinner.setOnItemSelectedByUserListener(new StoreSelectionListener(KEYS[i]));
            layout.addView(spinner);
        }
        return layout;
    }

    /**
     * Static, so it holds only its key and no reference to the fragment.
     */
    private static class StoreSelectionListener implements UserSpinner.OnItemSelectedByUserListener {
        private final String key;

        StoreSelectionListener(String key) {
            this.key = key;
        }

        @Override
        public void onItemSelectedByUser(AdapterView<?> parent, View view, int position, long id) {
            // Stored through Prefs.putInt, which writes in the background but is readable at once.
            Prefs.putInt(key, position);
        }
    }
}

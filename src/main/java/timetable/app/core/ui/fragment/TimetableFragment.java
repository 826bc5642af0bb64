/*
 * Rebuilds the whole week's list as one text block, on creation and each time the fragment is
 * unhidden. It reads the same Prefs keys, with the same defaults, that SettingsFragment writes.
 * For every weekday from Monday (1) to Sunday (7) it asks CourseRepository for the current
 * calendar week's courses, filtered by odd or even week when alternate weeks are on. It then walks
 * each period's sections in order, which sorts the lines by day and time.
 */
package timetable.app.core.ui.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;

import io.github.subhamtyagi.timetable.R;
import timetable.core.app.data.CourseRepository;
import timetable.core.app.model.CourseEntry;
import timetable.core.app.model.CourseEntry.ClassTimeFormatter;
import timetable.core.app.util.DateUtils;
import timetable.core.app.util.Prefs;

/**
 * The current week's courses, Monday to Sunday, one line each.
 */
public class TimetableFragment extends Fragment {
    /**
     * Created in onCreateView, which must run before showCourses.
     */
    private TextView coursesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coursesText = new TextView(inflater.getContext());
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(coursesText);
        showCourses();
        return scrollView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Settings may have changed while hidden.
        if (!hidden) {
            // onHiddenChanged fires on hide and show transactions such as FragmentNavigator's.
            showCourses();
        }
    }

    private void showCourses() {
        // The same settings and picking as the widget.
        int[] classNumbers = {
                Prefs.getInt("morning_class_number", 2),
                Prefs.getInt("afternoon_class_number", 2),
                Prefs.getInt("evening_class_number", 0)};
        // Only the stored value 1, meaning on, turns on the odd and even filtering.
        boolean multiWeek = Prefs.getInt("alternate_week", 0) == 1;
        // The week number depends on the device's locale, through DateUtils.
        int displayWeek = DateUtils.weekOfYear(System.currentTimeMillis());
        String[] weekdayNames = new DateFormatSymbols().getWeekdays();

        StringBuilder lines = new StringBuilder();
        for (int weekday = 1; weekday <= 7; weekday++) {
            SparseArray<CourseEntry> dayCourses = multiWeek
                    ? CourseRepository.getAlternateWeekCourses(displayWeek, weekday, DateUtils.alternateWeekOf(displayWeek))
                    : CourseRepository.getCourses(displayWeek, weekday);
            for (int period = 0; period < classNumbers.length; period++) {
                for (int section = 0; section < classNumbers[period]; section++) {
                    // Builds the repository's key. Example: Wednesday (3), afternoon (1), third
                    // section (2) gives 312, the row with weekday 3 and slot 12.
                    CourseEntry entry = dayCourses.get(weekday * 100 + period * 10 + section);
                    if (entry != null) {
                        // Calendar's weekday names run from Sunday at 1.
                        lines.append(weekdayNames[weekday % 7 + 1]).append("  ")
                                .append(ClassTimeFormatter.format(period, section, 0)).append("  ")
                                .append(entry.course).append("  ").append(entry.classroom).append('\n');
                    }
                }
            }
        }
        // trim drops the last line's newline; no courses at all shows no_courses.
        coursesText.setText(lines.length() == 0 ? getString(R.string.no_courses) : lines.toString().trim());
    }
}

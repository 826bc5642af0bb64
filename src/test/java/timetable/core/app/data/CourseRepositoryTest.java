/*
 * Checks course lookup by week, weekday and alternate-week parity, class-time strings and the date
 * helpers. Entries come back in a SparseArray keyed, as the assertions expect, by weekday times
 * 100 plus the second addCourse argument, so weekday 3 with 11 is 311.
 */
package timetable.core.app.data;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import timetable.core.app.model.CourseEntry;
import timetable.core.app.model.CourseEntry.ClassTimeFormatter;
import timetable.core.app.util.DateUtils;

import static com.talterio.timetablev4.TestSupport.addCourse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CourseRepositoryTest {

    @Test
    public void coursesArePickedByDayWeeksAndAlternateWeekUnderTheirKeys() {
        addCourse(3, 0, "Maths", "A1", 1, 20, 0);
        addCourse(3, 11, "Odd", "B2", 1, 20, 1);
        addCourse(3, 20, "Even", "C3", 1, 20, 2);
        addCourse(3, 1, "Later", "D4", 15, 20, 0);
        addCourse(4, 0, "Thursday", "E5", 1, 20, 0);

        // Week 10 falls within 1 to 20 but before Later's start at 15, and getCourses keeps both
        // parity-marked courses, giving three.
        SparseArray<CourseEntry> all = CourseRepository.getCourses(10, 3);
        assertEquals(3, all.size());
        assertEquals("Maths", all.get(300).course);
        assertEquals("B2", all.get(311).classroom);
        assertEquals("Even", all.get(320).course);
        assertEquals("Later", CourseRepository.getCourses(15, 3).get(301).course);

        // With parity 1 only Maths, marked 0, and Odd remain.
        SparseArray<CourseEntry> odd = CourseRepository.getAlternateWeekCourses(11, 3, 1);
        assertEquals(2, odd.size());
        assertEquals("Odd", odd.get(311).course);
        SparseArray<CourseEntry> even = CourseRepository.getAlternateWeekCourses(10, 3, 2);
        assertEquals(2, even.size());
        assertEquals("Even", even.get(320).course);
        assertNull(even.get(311));
    }

    @Test
    public void classTimesFollowThePeriodAndSection() {
        // In these cases a third argument of 1 adds an end time 45 minutes after the start.
        assertEquals("08:00", ClassTimeFormatter.format(0, 0, 0));
        assertEquals("08:55-09:40", ClassTimeFormatter.format(0, 1, 1));
        assertEquals("14:00", ClassTimeFormatter.format(1, 0, 0));
        assertEquals("20:50-21:35", ClassTimeFormatter.format(2, 2, 1));
    }

    @Test
    public void datesGiveWeekdayWeekAndParity() {
        Calendar calendar = Calendar.getInstance();
        // 7 January 2026 is a Wednesday, so weekdays run from 1 on Monday to 7 on Sunday, and it
        // falls in week 2.
        calendar.set(2026, Calendar.JANUARY, 7, 12, 0);
        assertEquals(3, DateUtils.currentWeekday(calendar.getTimeInMillis()));
        assertEquals(2, DateUtils.weekOfYear(calendar.getTimeInMillis()));
        calendar.set(2026, Calendar.JANUARY, 11);
        assertEquals(7, DateUtils.currentWeekday(calendar.getTimeInMillis()));
        // Week 51 maps to 1 and week 52 to 2, the same values addCourse takes as parity.
        assertEquals(1, DateUtils.alternateWeekOf(51));
        assertEquals(2, DateUtils.alternateWeekOf(52));
    }
}

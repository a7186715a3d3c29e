/*
 * Tests the date and time picker dialog that DateTimePickerUtil builds for a TextView. Its year,
 * month, day, hour and minute wheels are found by id, set directly or dragged with made-up
 * touches, and judged by the dialog's title and by what confirm writes into the TextView. Several
 * checks depend on today's date, so static helpers shift the JVM's default time zone by whole days
 * until today has a wanted property. An @After method puts back the zone saved when the test
 * instance was made.
 */
package com.solrevik.comlib.android.widget.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.R;
import com.solrevik.comlib.android.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
// a library widget: the app's own Application is not needed
@Config(application = Application.class)
public class DateTimePickerUtilTest {
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /**
     * Saved before moveToday can change it; JUnit makes a new instance per test, so each test puts
     * back the zone it started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Dialog dialog;
    private TextView input;

    /**
     * Runs after each test, failing ones too, so a shifted zone does not carry into later tests in
     * the same JVM.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void open() {
        open(DateTimePickerUtil.NO_REQUIRE, false);
    }

    private void open(int requiredType, boolean withTime) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        input = new TextView(activity);
        dialog = new DateTimePickerUtil(activity, requiredType, withTime).DateTimePickerUtil(input);
    }

    /** Moves the default zone by whole days, up to 24 either way, until today is a wanted day; false if none is in reach. */
    public static boolean moveToday(Predicate<Calendar> wanted) {
        // Tries -1, +1, -2, +2 and so on up to +24 days: i = 0 gives -1, i = 1 gives +1, i = 47
        // gives +24. Each zone replaces the last and is offset from UTC; 24 days is 2,073,600,000
        // ms, still within an int.
        for (int i = 0; i < 48 && !wanted.test(Calendar.getInstance()); i++) {
            int days = (i % 2 == 0 ? -1 : 1) * (i / 2 + 1);
            TimeZone.setDefault(new SimpleTimeZone(days * 86400000, "shifted"));
        }
        // Tested once more because the loop stops right after setting the 48th zone without
        // testing it.
        return wanted.test(Calendar.getInstance());
    }

    public static void todayInAShortMonth() {
        moveToday(c -> c.getActualMaximum(Calendar.DAY_OF_MONTH) < 31);
    }

    /** Today becomes the 1st after a month shorter than 31 days, whose last day is then past. */
    public static boolean todayTheFirstAfterAShortMonth() {
        return moveToday(c -> {
            // Cloned, since add changes a calendar in place and c must still be tested for being
            // the 1st; on 1 March, before is 1 February, whose maximum is 28 or 29.
            Calendar before = (Calendar) c.clone();
            before.add(Calendar.MONTH, -1);
            return c.get(Calendar.DAY_OF_MONTH) == 1 && before.getActualMaximum(Calendar.DAY_OF_MONTH) < 31;
        });
    }

    private WheelView wheel(int id) {
        return (WheelView) dialog.findViewById(id);
    }

    private String title() {
        return ((TextView) dialog.findViewById(R.id.date_title)).getText().toString();
    }

    private void confirm() {
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Drags the wheel up by one item, pauses, lets go and lets it settle. */
    private static void dragUpOneItem(WheelView wheel) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        wheel.setVisibleItems(5);
        wheel.measure(spec, spec);
        // One item's height, the measured height over five visible items: 250 px gives 50 px.
        float dy = wheel.getMeasuredHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 20, 300 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_MOVE, 20, 300 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 20, 300 - dy, 0));
        // Two seconds of looper time let the wheel settle before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void confirmWritesTheDateTheWheelsShow() {
        open();
        // the year wheel spans 20 years either side of this one
        wheel(R.id.date_year).setCurrentItem(21);
        wheel(R.id.date_month).setCurrentItem(2);
        wheel(R.id.date_day).setCurrentItem(8);
        dragUpOneItem(wheel(R.id.date_day));

        // Month item 2 is March and day item 8 the 9th; one item up makes day item 9, the 10th.
        String expected = nextYear + "-03-10";
        assertEquals(9, wheel(R.id.date_day).getCurrentItem());
        assertEquals(expected, title());
        confirm();
        assertEquals(expected, input.getText().toString());
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void dayWheelFollowsTheLengthOfTheMonth() {
        open();
        wheel(R.id.date_year).setCurrentItem(21);
        wheel(R.id.date_month).setCurrentItem(0);
        // Item 30 is January 31; moving to February must bring the day down to its last, 28 or 29
        // in nextYear.
        wheel(R.id.date_day).setCurrentItem(30);
        assertEquals(nextYear + "-01-31", title());

        wheel(R.id.date_month).setCurrentItem(1);

        int february = new GregorianCalendar().isLeapYear(nextYear) ? 29 : 28;
        assertEquals(nextYear + "-02-" + february, title());
        confirm();
        assertEquals(nextYear + "-02-" + february, input.getText().toString());
    }

    @Test
    public void dayWheelOfTheOpeningMonthEndsAtItsLastDay() {
        todayInAShortMonth();
        open();
        Calendar today = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM").format(today.getTime());
        wheel(R.id.date_day).setCurrentItem(30);
        // Item 30 is expected to settle on today's item, day of month minus one, e.g. item 14 on
        // the 15th.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, wheel(R.id.date_day).getCurrentItem());
        assertTrue(title(), title().startsWith(month + "-"));
    }

    @Test
    public void day31MovedToAShorterMonthIsCheckedAsThatMonthsLastDay() {
        // Skipped rather than failed when no such day lies within 24 days of shift.
        assumeTrue(todayTheFirstAfterAShortMonth());
        open(DateTimePickerUtil.REQUIRE_AFTER, false);
        wheel(R.id.date_day).setCurrentItem(30);
        String day31 = title();
        int month = wheel(R.id.date_month).getCurrentItem();
        // On 1 March the 31st moved to February would become the 28th or 29th, before today, so
        // under REQUIRE_AFTER the month wheel is expected to come back and the title to keep the
        // 31st.
        wheel(R.id.date_month).setCurrentItem(month - 1);
        assertEquals(month, wheel(R.id.date_month).getCurrentItem());
        assertEquals(day31, title());
    }

    @Test
    public void requireAfterTakesTodayAndRefusesAnEarlierTime() {
        open(DateTimePickerUtil.REQUIRE_AFTER, false);
        String today = title();
        // four years on and back, so that a 29 February keeps its day
        for (int i = 0; i < 500; i++) {
            wheel(R.id.date_year).setCurrentItem(4);
            wheel(R.id.date_year).setCurrentItem(0);
            assertEquals(today, title());
        }

        open(DateTimePickerUtil.REQUIRE_AFTER, true);
        // The time shown on opening is kept: setting 00:00 below must be turned back to it.
        int hour = wheel(R.id.timer_hour).getCurrentItem();
        int minute = wheel(R.id.timer_min).getCurrentItem();
        // 00:00 of today is past, unless it is now
        wheel(R.id.timer_hour).setCurrentItem(0);
        wheel(R.id.timer_min).setCurrentItem(0);
        assertEquals(hour, wheel(R.id.timer_hour).getCurrentItem());
        assertEquals(minute, wheel(R.id.timer_min).getCurrentItem());
        String shown = title();
        confirm();
        assertEquals(shown, input.getText().toString());
    }
}

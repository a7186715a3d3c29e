/*
 * Checks LoopView's drag handling on five items, a to e, with a listener that adds each reported
 * index to a shared list. A helper fakes a slow drag by a number of item heights, then lets the
 * main looper settle. A looping view is expected to land two items on and report it once, and to
 * wrap from 0 to 4 when dragged down. One set not to loop stops at its ends, 0 and 4.
 */
package com.solrevik.comlib.android.widget.loopview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a library widget: the app's own Application is not needed
@Config(application = Application.class)
public class LoopViewTest {
    /**
     * Shared by every view a test makes, so loopsRoundUnlessSetNotLoop clears it after the looping
     * part.
     */
    private final List<Integer> selected = new ArrayList<>();

    private LoopView newLoopView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView view = new LoopView(activity);
        view.setItems(Arrays.asList("a", "b", "c", "d", "e"));
        view.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected.add(index);
            }
        });
        return view;
    }

    /** Drags by the given number of items (up is positive), pauses, lets go and lets it settle. */
    private static void drag(LoopView view, float items) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // An item is taken as a seventh of the measured height: two items on a 700 px view is 200
        // px; a negative count drags down.
        float dy = items * view.getMeasuredHeight() / 7f;
        float y = 400;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, y - dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 50, y - dy, 0));
        // Held still from 200 to 1200 ms before letting go.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_MOVE, 50, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1300, MotionEvent.ACTION_UP, 50, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void dragReportsTheItemItComesToRestOn() {
        LoopView view = newLoopView();
        view.setCurrentPosition(1);
        assertEquals(1, view.getSelectedItem());

        drag(view, 2);

        assertEquals(3, view.getSelectedItem());
        assertEquals(Arrays.asList(3), selected);
    }

    @Test
    public void loopsRoundUnlessSetNotLoop() {
        LoopView looping = newLoopView();
        drag(looping, -1);
        assertEquals(4, looping.getSelectedItem());

        LoopView stopping = newLoopView();
        stopping.setNotLoop();
        selected.clear();
        // Down 2 from 0 stops at 0 and reports nothing; up 9 then stops at 4 and reports it.
        drag(stopping, -2);
        assertEquals(0, stopping.getSelectedItem());
        drag(stopping, 9);
        assertEquals(4, stopping.getSelectedItem());
        assertEquals(Arrays.asList(4), selected);
    }
}

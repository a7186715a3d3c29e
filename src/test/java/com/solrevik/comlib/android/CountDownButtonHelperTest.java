/*
 * Checks on Robolectric's paused main looper that a CountDownButtonHelper made with 60 and 1
 * disables its button and shows the seconds left with a 秒 suffix. It then expects the button
 * re-enabled, the empty text it was given written back and the finish listener called once. Time
 * moves only through the looper's shadow, so each idle call fixes which ticks have run.
 */
package com.solrevik.comlib.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownButtonHelperTest {

    @Test
    public void countsDownDisabledThenEnablesAndFinishes() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        // One-element array, since the anonymous listener can only capture effectively final
        // locals.
        final int[] finished = {0};
        CountDownButtonHelper helper = new CountDownButtonHelper(button, "", 60, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                finished[0]++;
            }
        });

        helper.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("60秒", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(button.isEnabled());
        assertEquals("1秒", button.getText().toString());
        assertEquals(0, finished[0]);

        // Two more seconds make 61 in all, past the 60-second count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        assertEquals("", button.getText().toString());
        assertEquals(1, finished[0]);
    }
}

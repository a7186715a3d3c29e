/*
 * Types seven digits one by one into the EditText a GridPasswordView gives from getFocusableView
 * and checks its listener: onChanged for each of the first six lengths and onMaxLength once, with
 * all six digits.
 */
package com.solrevik.comlib.android.widget.gridpassword;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a library widget: the app's own Application is not needed
@Config(application = Application.class)
public class GridPasswordViewTest {

    @Test
    public void reportsEachChangeAndTheFullPasswordOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridPasswordView view = new GridPasswordView(activity);
        final List<String> changed = new ArrayList<>();
        final List<String> full = new ArrayList<>();
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                changed.add(psw);
            }

            @Override
            public void onMaxLength(String psw) {
                full.add(psw);
            }
        });

        // Cast to EditText so append can type into it as a keyboard would.
        EditText input = (EditText) view.getFocusableView();
        for (char digit : "1234567".toCharArray()) {
            input.append(String.valueOf(digit));
        }

        // Six entries for seven digits: the seventh brings neither an onChanged nor a second
        // onMaxLength call.
        assertEquals(Arrays.asList("1", "12", "123", "1234", "12345", "123456"), changed);
        assertEquals(Arrays.asList("123456"), full);
    }
}

package com.solrevik.comlib.android;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts a button down in seconds, e.g. after a verification code was sent: the button is
 * disabled and shows the seconds left; at the end it is enabled again, shows the default text
 * and the finish listener runs.
 */
public class CountDownButtonHelper {

    private final Button mButton;
    private final CountDownTimer mTimer;
    private OnFinishListener mListener;

    /**
     * @param defaultString the text before the seconds, and the text at the end
     * @param max           seconds to count
     * @param interval      seconds between two updates
     */
    public CountDownButtonHelper(final Button button, final String defaultString, int max, int interval) {
        mButton = button;
        // Half a second more, so the first update shows max and the last shows 1 rather than 0.
        mTimer = new CountDownTimer(max * 1000L + 500, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down: with 2900 ms left the button shows 2.
                mButton.setText(defaultString + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // start() disabled the button; only the end of the count enables it again.
                mButton.setEnabled(true);
                mButton.setText(defaultString);
                if (mListener != null) {
                    mListener.finish();
                }
            }
        };
    }

    public void start() {
        mButton.setEnabled(false);
        // The button stays disabled until onFinish, so it can't be pressed again during the count.
        mTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        // May be set before or after start(); it is read only when the count ends.
        mListener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}

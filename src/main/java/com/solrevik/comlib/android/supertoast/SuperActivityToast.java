/*
 * Builds a toast view by hand and adds it to the activity's content layout instead of using the
 * system toast. create stores the activity, a Style and the type; the chained setters write into
 * that Style and the button fields, and show() reads them once to inflate, colour, place and
 * animate the view, then posts its own removal after style.duration. The setters write into the
 * given Style object directly, so a Style passed to several toasts carries the changes of each.
 */
package com.solrevik.comlib.android.supertoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrevik.comlib.R;

/**
 * A toast drawn inside an activity's own window, at the bottom of its content, that can carry a
 * button. It goes away after its duration or when its button is pressed.
 * The type given to create is 2 for a toast with a button; the frame is 3 for a flat bar across
 * the whole width (else a rounded card); the animations are 4 for popping in (else fading in).
 */
public class SuperActivityToast {

    public interface OnButtonClickListener {
        void onClick(View view, Parcelable token);
    }

    /**
     * Codes compared against the type, frame and animations; any other value takes the default
     * branch.
     */
    private static final int TYPE_BUTTON = 2;
    private static final int FRAME_LOLLIPOP = 3;
    private static final int ANIMATIONS_POP = 4;

    private Activity activity;
    private Style style;
    private int type;
    private String buttonTag;
    private Parcelable token;
    private OnButtonClickListener buttonListener;
    /**
     * Set by show() and read by dismiss(); null until show() has run.
     */
    private View toastView;

    private SuperActivityToast(Context context, Style style, int type) {
        // A context that is not an Activity fails here with a ClassCastException.
        this.activity = (Activity) context;
        this.style = style;
        this.type = type;
    }

    /**
     * context must be the activity that shows the toast.
     */
    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast(context, style, type);
    }

    public SuperActivityToast setText(String text) {
        // The setters are only read by show(), so a change after show() does not alter a visible
        // toast.
        style.message = text;
        return this;
    }

    public SuperActivityToast setButtonText(String text) {
        style.buttonText = text;
        return this;
    }

    /**
     * The listener is called with the token when the button is pressed; the tag names the
     * button.
     */
    public SuperActivityToast setOnButtonClickListener(String tag, Parcelable token, OnButtonClickListener listener) {
        // The tag is set on the button view; the token is handed back unchanged to the listener.
        this.buttonTag = tag;
        this.token = token;
        this.buttonListener = listener;
        return this;
    }

    /**
     * In milliseconds.
     */
    public SuperActivityToast setDuration(int duration) {
        style.duration = duration;
        return this;
    }

    public SuperActivityToast setFrame(int frame) {
        style.frame = frame;
        return this;
    }

    public SuperActivityToast setColor(int color) {
        style.color = color;
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        style.animations = animations;
        return this;
    }

    public void show() {
        // The toast is added last to the activity's content FrameLayout, so it draws above the
        // activity's own views.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated without being attached, so its layout params can be set before addView below.
        toastView = LayoutInflater.from(activity).inflate(R.layout.comlib_supertoast, content, false);
        TextView message = (TextView) toastView.findViewById(R.id.comlib_toast_message);
        message.setText(style.message);

        // The button and its divider are made visible only for type 2; for other types they keep
        // the layout's own visibility.
        if (type == TYPE_BUTTON) {
            Button button = (Button) toastView.findViewById(R.id.comlib_toast_button);
            button.setText(style.buttonText);
            button.setTag(buttonTag);
            button.setVisibility(View.VISIBLE);
            toastView.findViewById(R.id.comlib_toast_divider).setVisibility(View.VISIBLE);
            // The listener runs before the toast is removed; the timed removal still fires later
            // and then finds no parent.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onClick(v, token);
                    }
                    dismiss();
                }
            });
        }

        GradientDrawable background = new GradientDrawable();
        background.setColor(style.color);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // Any frame but 3 gives a card with a 16dp inset at left, right and bottom and 4dp
        // corners; frame 3 spans the full width flush with the bottom edge.
        if (style.frame != FRAME_LOLLIPOP) {
            int margin = dp(16);
            background.setCornerRadius(dp(4));
            params.setMargins(margin, 0, margin, margin);
        }
        toastView.setBackground(background);
        content.addView(toastView, params);

        Animation in;
        // Pop scales from 80% to full size around the view's own centre; the fade goes from
        // transparent to opaque; both last 250 ms.
        if (style.animations == ANIMATIONS_POP) {
            in = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            in = new AlphaAnimation(0f, 1f);
        }
        in.setDuration(250);
        toastView.startAnimation(in);

        // Posted on the toast view itself; with the default 2000 ms the toast goes two seconds
        // after show(), counted from the start of the entrance animation.
        toastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, style.duration);
    }

    private void dismiss() {
        // The parent check makes a second call, such as the timer after a button press, do
        // nothing.
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
    }

    /**
     * Converts dp to pixels with the activity's density and truncates; at density 2.0, dp(16)
     * gives 32 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}

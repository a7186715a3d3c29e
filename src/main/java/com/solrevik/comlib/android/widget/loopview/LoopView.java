package com.solrevik.comlib.android.widget.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: the item in the middle band is the selected one. Dragging or
 * flinging turns the wheel, which comes to rest on a whole item and then tells its
 * OnItemSelectedListener when the selection has changed. By default the wheel loops round from
 * the last item to the first; setNotLoop makes it stop at both ends.
 */
public class LoopView extends View {
    /**
     * onMeasure asks for this many rows, so the middle row has three rows above it and three
     * below.
     */
    private static final int VISIBLE_ITEMS = 7;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /** Scroll position in items: 2.5 is halfway between item 2 and item 3. */
    private float position = 0;
    /** The item the wheel last came to rest on. */
    private int restItem = 0;
    private OnItemSelectedListener listener;

    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private float itemHeight;

    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public LoopView(Context context) {
        super(context);
        init();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextSize(sp(18));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#AAAAAA"));
        outerPaint.setTextSize(sp(16));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
        // A row is 2.2 times the 18 sp text size: where 18 sp is 36 px, a row is 79.2 px.
        itemHeight = sp(18) * 2.2f;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Makes the wheel stop at its first and last item instead of looping round.
     */
    public void setNotLoop() {
        loop = false;
        // While looping, position may have run past either end. With loop now off, this clamps it
        // into 0..n-1, so 7.6 with five items becomes 4.
        position = clampOrWrap(position);
        invalidate();
    }

    /**
     * Replaces the items; the selection stays where it was if the new list still has it, else
     * goes back to the first item.
     */
    public void setItems(List<String> items) {
        stopAnimation();
        this.items = items != null ? items : new ArrayList<String>();
        // The nearest whole item of a cut-off drag or settle is kept. Anything outside the new
        // list falls back to 0.
        int current = Math.round(position);
        if (current < 0 || current >= this.items.size()) {
            current = 0;
        }
        position = current;
        // Setting restItem here keeps the next rest from reporting this change.
        restItem = current;
        invalidate();
    }

    /**
     * Selects the item at index without telling the listener; an index outside the items is
     * ignored.
     */
    public void setCurrentPosition(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        stopAnimation();
        position = index;
        restItem = index;
        invalidate();
    }

    /**
     * The index of the item now in the middle band.
     */
    public int getSelectedItem() {
        // With no items, toIndex would take a modulo by zero.
        if (items.isEmpty()) {
            return 0;
        }
        return toIndex(Math.round(position));
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int toIndex(int i) {
        int n = items.size();
        if (loop) {
            // Java's % keeps the sign of the left side, so n is added back: with n = 5, -1 gives 4
            // and 7 gives 2.
            return ((i % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, i));
    }

    private float clampOrWrap(float p) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        if (loop) {
            // The same wrap for fractional positions: with n = 5, -0.5 becomes 4.5.
            return ((p % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, p));
    }

    private void stopAnimation() {
        if (animator != null) {
            // Cancelling sets the listener's cancelled flag, so a cut-off settle never reaches
            // onRest.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // Returning false leaves the gesture to the parent, and no tracker is obtained.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A running settle stops where it is and the finger takes over, with nothing
                // reported.
                stopAnimation();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pixels since the last event; dividing by itemHeight turns them into items. While
                // looping, position is left unbounded and only wrapped at rest.
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // dragging down brings the earlier items into the middle
                position = loop ? position - dy / itemHeight
                        : Math.max(0, Math.min(items.size() - 1, position - dy / itemHeight));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second. With 80 px rows, an upward flick of 2000 px/s from 3.2 gives
                // the target round(3.2 + 7.5) = 11.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // a fling runs on for about 0.3 s worth of its speed, then rests on a whole item
                float target = Math.round(position - velocity * 0.3f / itemHeight);
                // Only a stopping wheel clamps the target; a looping one may aim past the end and
                // is wrapped when it rests.
                if (!loop) {
                    target = Math.max(0, Math.min(items.size() - 1, target));
                }
                settleTo(target);
                break;
        }
        return true;
    }

    private void settleTo(float target) {
        stopAnimation();
        float distance = Math.abs(target - position);
        animator = ValueAnimator.ofFloat(position, target);
        // 150 ms plus 60 ms per row travelled, at most 800 ms: 4 rows take 390 ms, and 11 rows or
        // more take 800.
        animator.setDuration((long) Math.min(800, 150 + distance * 60));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too. Without this flag, an
            // interrupted settle would still snap and notify.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onRest();
                }
            }
        });
        animator.start();
    }

    private void onRest() {
        animator = null;
        // Wraps a looping position back into 0..n, so it does not grow from turn to turn.
        position = clampOrWrap(Math.round(position));
        invalidate();
        int index = getSelectedItem();
        // Only a change of item is reported: a full turn back to the same item says nothing.
        if (index != restItem) {
            restItem = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            // The widest item at the middle row's size, plus padding. resolveSize lets the
            // parent's spec override it.
            textWidth = Math.max(textWidth, centerPaint.measureText(item));
        }
        int width = resolveSize((int) textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int n = items.size();
        if (n == 0) {
            return;
        }
        // With position 2.3, first is 2 and fraction 0.3, so item 2 sits 0.3 rows above the
        // middle.
        int first = (int) Math.floor(position);
        float fraction = position - first;
        // Rows to fill half the height, rounded up. One more on each side covers rows only partly
        // in view while turning.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2);
        for (int k = -half - 1; k <= half + 1; k++) {
            int i = first + k;
            if (!loop && (i < 0 || i >= n)) {
                continue;
            }
            String text = items.get(toIndex(i));
            float offset = k - fraction;
            Paint paint = Math.abs(offset) < 0.5f ? centerPaint : outerPaint;
            // drawText takes a baseline; taking off half of descent plus ascent centres the glyphs
            // on the row.
            float y = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text == null ? "" : text, centerX, y, paint);
        }
    }
}

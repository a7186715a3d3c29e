/*
 * Turns touch input into a scroll position over the adapter's items and keeps currentItem equal to
 * the item nearest that position. Dragging calls scrollTo, which clamps the position, redraws and,
 * through changeCurrentItem, tells the listeners whenever the nearest item changes. On release,
 * settleTo animates toward a whole item picked from the fling speed, again through scrollTo. The
 * animator field holds only the live animation; callbacks of any other animation are ignored, so a
 * new touch or setCurrentItem can cut a settle short safely. The adapter gives both the item count
 * and the text drawn and measured.
 */
package com.solrevik.comlib.android.widget.wheel;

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

import com.solrevik.comlib.android.widget.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel over the items of a NumericWheelAdapter, stopping at both ends. The item in
 * the middle band is the current one; each change of it, while the user turns the wheel or by
 * setCurrentItem, is told to the changing listeners with the old and the new index.
 */
public class WheelView extends View {
    /**
     * Null means the wheel has no items: getItemsCount gives 0 and touches are ignored.
     */
    private NumericWheelAdapter adapter;
    private int visibleItems = 5;
    /**
     * Changed only through changeCurrentItem, so it always matches what the listeners were last
     * told, except after setViewAdapter.
     */
    private int currentItem = 0;
    /** Scroll position in items: 2.5 is halfway between item 2 and item 3. */
    private float position = 0;
    /**
     * A listener added twice is called twice for each change.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private float itemHeight;

    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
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
        // Row height is 2.2 times the 18sp text size; if 18sp is 54px, a row is 118.8px.
        itemHeight = sp(18) * 2.2f;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * A current item past the end of the new adapter moves to its last item, without telling
     * the listeners.
     */
    public void setViewAdapter(NumericWheelAdapter adapter) {
        stopAnimation();
        this.adapter = adapter;
        int count = getItemsCount();
        // A current item of 9 with a new 5-item adapter becomes 4; with no items it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        position = currentItem;
        // The measured width depends on the widest item text, so the new adapter needs a new
        // measure.
        requestLayout();
        invalidate();
    }

    /**
     * How many items the wheel shows at once; the current one is in the middle.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Stops a running settle first, or its next frame would move the wheel away from index.
        stopAnimation();
        position = index;
        invalidate();
        changeCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates a copy, so a listener that adds a listener during the call does not break the
        // loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private void stopAnimation() {
        if (animator != null) {
            // The field is cleared before cancel, because cancel calls onAnimationEnd; its
            // animator == a check then fails and the cut-short animation does not snap the
            // position.
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    /**
     * Moves the wheel to p (clamped to the items) and makes the item nearest to it current.
     */
    private void scrollTo(float p) {
        position = Math.max(0, Math.min(getItemsCount() - 1, p));
        invalidate();
        // Position 2.5 makes item 3 current and 2.49 makes item 2; a jump over several items is
        // told as one change.
        changeCurrentItem(Math.round(position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing ACTION_DOWN means the rest of that gesture is not delivered here.
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With 118.8px rows, a finger moving down 59.4px lowers the position by 0.5.
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // dragging down brings the earlier items into the middle
                scrollTo(position - dy / itemHeight);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // a fling runs on for about 0.3 s worth of its speed, then rests on a whole item
                float target = Math.round(position - velocity * 0.3f / itemHeight);
                settleTo(Math.max(0, Math.min(getItemsCount() - 1, target)));
                break;
        }
        return true;
    }

    private void settleTo(float target) {
        stopAnimation();
        final ValueAnimator a = ValueAnimator.ofFloat(position, target);
        // 150ms plus 60ms per item: 3 items take 330ms, and 11 or more take the 800ms cap.
        a.setDuration((long) Math.min(800, 150 + Math.abs(target - position) * 60));
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the animation still held in the field may move the wheel.
                if (animator == a) {
                    scrollTo((Float) animation.getAnimatedValue());
                }
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) {
                    animator = null;
                    // rest exactly on the current item
                    position = currentItem;
                    invalidate();
                }
            }
        });
        // Set before start, so the update and end callbacks see this animation as the live one.
        animator = a;
        a.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            textWidth = Math.max(textWidth, centerPaint.measureText(adapter.getItemText(i).toString()));
        }
        int width = resolveSize((int) textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The wanted height is visibleItems rows; resolveSize lets the parent's spec override it.
        int height = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = getItemsCount();
        // fraction is how far the wheel is past row first: position 2.3 gives first 2 and fraction
        // 0.3.
        int first = (int) Math.floor(position);
        float fraction = position - first;
        // half is the number of rows from the middle to an edge, rounded up; one more row each
        // side is drawn so rows sliding in at the edges are not missed.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2);
        for (int k = -half - 1; k <= half + 1; k++) {
            int i = first + k;
            if (i < 0 || i >= count) {
                continue;
            }
            float offset = k - fraction;
            // Only the row within half an item of the middle uses the larger, darker text.
            Paint paint = Math.abs(offset) < 0.5f ? centerPaint : outerPaint;
            // ascent is negative, so subtracting half of descent plus ascent centres the text on
            // the row's middle.
            float y = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(i).toString(), centerX, y, paint);
        }
    }
}

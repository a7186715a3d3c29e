/*
 * Draws 27 labels in equal-height cells down the view and maps touches to the same cells, so the
 * row drawn and the row reported match. A touch or slide into a new cell stores it as the
 * highlighted index, redraws and tells the listener. Lifting or cancelling clears the highlight
 * without a call.
 */
package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of index letters ("★" then A to Z) beside a list: touching or sliding over it
 * reports the letter under the finger, and the touched letter is highlighted.
 */
public class QuickIndexView extends View {

    public interface OnIndexChangeListener {
        void onIndexChange(String indexStr);
    }

    private static final String[] INDEXES = {"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int TEXT_COLOR = Color.rgb(0x66, 0x66, 0x66);
    private static final int TOUCHED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangeListener mListener;
    /**
     * -1 means nothing is touched, so no label is highlighted.
     */
    private int mTouchedIndex = -1;

    public QuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        mListener = listener;
    }

    private float cellHeight() {
        // For a height of 540 with no padding, each of the 27 cells is 20 pixels tall.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < INDEXES.length; i++) {
            mPaint.setColor(i == mTouchedIndex ? TOUCHED_COLOR : TEXT_COLOR);
            float centerY = getPaddingTop() + cell * i + cell / 2f;
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down and centres the glyph on centerY.
            canvas.drawText(INDEXES[i], x, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float cell = cellHeight();
                // Before layout, or with no height, there are no cells to map a touch to.
                if (cell <= 0) {
                    return true;
                }
                // With 20-pixel cells and no padding, y 45 gives 45 / 20 = 2, which is "B".
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                // Clamping lets a slide above or below the strip report the first or last label.
                index = Math.max(0, Math.min(INDEXES.length - 1, index));
                // The listener hears each cell once per entry, not on every move within it.
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onIndexChange(INDEXES[index]);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchedIndex = -1;
                invalidate();
                return true;
            default:
                // Taking every action keeps the rest of the gesture coming to this view.
                return true;
        }
    }
}

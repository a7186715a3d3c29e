/*
 * Measures five square cells of 20 dp, draws a five-pointed star path in each, and fills the stars
 * at positions below the score. A touch is turned into the score of the cell under it. setStar
 * clamps the score to 0 to 5 and redraws without calling the listener; a touch goes through
 * setStar and then reports the new score if it changed.
 */
package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a whole-star score. While clickable and enabled, touching a star
 * sets the score to that star's number and reports it.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(int score);
    }

    private static final int STAR_COUNT = 5;
    private static final int FULL_COLOR = Color.rgb(0xFF, 0xB3, 0x00);
    private static final int EMPTY_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private OnRatingChangeListener mListener;
    private boolean mClickable = true;
    /**
     * The score, from 0 to 5; it starts at 0, with all stars empty.
     */
    private int mStar;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows {@code star} full stars (0 to 5); it does not call the listener. */
    public void setStar(int star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    /** Whether a touch may change the score. */
    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounded to the nearest pixel; at a density of 2 a cell is 40 pixels, so the wanted width
        // is 200 plus padding.
        int size = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        int w = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is 90% of half the smaller of cell width and height, so each star fits its
        // cell with a margin.
        float radius = Math.min(cell, h) / 2f * 0.9f;
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, radius);
            mPaint.setColor(i < mStar ? FULL_COLOR : EMPTY_COLOR);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        mStarPath.reset();
        // Ten points alternate between the outer radius for tips and an inner radius at 40% of it
        // for notches, each 36 degrees apart.
        for (int k = 0; k < 10; k++) {
            // Starting at minus 90 degrees puts the first tip straight above the centre, since y
            // grows downward.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable || !isEnabled()) {
            // Returning false leaves the touch to other views.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float cell = cellWidth();
            if (cell <= 0) {
                return true;
            }
            // With 40-pixel cells and no padding, x 130 gives 130 / 40 = 3, plus one, so star 4.
            int star = (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
            // A touch always sets at least 1, so touching cannot clear the score; only setStar can
            // set 0.
            star = Math.max(1, Math.min(STAR_COUNT, star));
            // Sliding within one star causes no redraw and no callback.
            if (star != mStar) {
                setStar(star);
                if (mListener != null) {
                    mListener.onRatingChange(star);
                }
            }
        }
        // Every event is taken while clickable, so the view keeps getting the moves of the
        // gesture.
        return true;
    }
}

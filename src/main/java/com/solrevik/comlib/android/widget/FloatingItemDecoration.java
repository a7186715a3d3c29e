package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.Map;

/**
 * Draws a divider under each row of a vertical RecyclerView and a group title above each row that
 * starts a group (the keys map a row's position to its group's title). The title of the group at
 * the top of the list stays pinned there while the group scrolls, and is pushed up by the next one.
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mDividerPaint = new Paint();
    private final Paint mTitleBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDividerWidth;
    private final int mDividerHeight;
    private final int mTextPadding;
    private Map<Integer, String> mKeys;
    private int mTitleHeight;

    /**
     * @param dividerColor    colour of the line between rows
     * @param dividerWidthDp  left inset of that line, in dp
     * @param dividerHeightDp thickness of that line, in dp
     * @param titleBgColor    background of a group title
     * @param titleTextColor  text colour of a group title
     */
    public FloatingItemDecoration(Context context, int dividerColor, float dividerWidthDp, float dividerHeightDp,
                                  int titleBgColor, int titleTextColor) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp to pixels, rounded: 0.5 dp at density 3 gives 1.5 + 0.5, so 2 px.
        mDividerWidth = (int) (dividerWidthDp * density + 0.5f);
        // At least one pixel, so a thin divider never vanishes.
        mDividerHeight = Math.max(1, (int) (dividerHeightDp * density + 0.5f));
        mTextPadding = (int) (16 * density + 0.5f);
        // 32 dp by default; setmTitleHeight takes pixels instead.
        mTitleHeight = (int) (32 * density + 0.5f);
        mDividerPaint.setColor(dividerColor);
        mTitleBgPaint.setColor(titleBgColor);
        mTextPaint.setColor(titleTextColor);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /** Sets the group titles by the position of each group's first row; null shows no titles. */
    public void setKeys(Map<Integer, String> keys) {
        mKeys = keys;
    }

    /**
     * In pixels. It takes effect on the next layout and draw.
     */
    public void setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }

    private String titleAt(int position) {
        // A position with no key has no title; this includes NO_POSITION (-1) unless the map holds
        // it.
        return mKeys == null ? null : mKeys.get(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Room above the row for a title when it starts a group, and below it for the divider.
        // onDraw paints into exactly these gaps.
        outRect.set(0, titleAt(position) != null ? mTitleHeight : 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left + mDividerWidth, top, right, top + mDividerHeight, mDividerPaint);
            String title = titleAt(position);
            if (title != null) {
                // Drawn in the space getItemOffsets reserved above the row.
                int titleBottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, right, titleBottom - mTitleHeight, titleBottom, title);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn over the rows, so the pinned title covers the top row's own title.
        if (mKeys == null || mKeys.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The title of the group that the top row belongs to.
        String title = null;
        // Walks back from the top row to the nearest group start. If none is found, nothing is
        // pinned.
        for (int p = position; p >= 0 && title == null; p--) {
            title = titleAt(p);
        }
        if (title == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        // The next group's title pushes this one up as it reaches the top.
        if (titleAt(position + 1) != null) {
            // The title's bottom follows the next title's top. With a 96 px title, the row's
            // bottom at 60 and a 3 px divider, the title is drawn from -33.
            int pushed = first.getBottom() + mDividerHeight - mTitleHeight;
            top = Math.min(top, pushed);
        }
        drawTitle(c, left, right, top, top + mTitleHeight, title);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String title) {
        c.drawRect(left, top, right, bottom, mTitleBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically. With top 0, bottom 96, fm.top -30 and fm.bottom 8, the
        // baseline is 59.
        float baseline = top + (bottom - top - fm.bottom - fm.top) / 2f;
        c.drawText(title, left + mTextPadding, baseline, mTextPaint);
    }
}

/*
 * Places children in rows by one rule in both passes. onMeasure adds up row widths to find where
 * rows break, the widest row and the total of the row heights. onLayout walks the children again
 * in order and places each at a running x and y, starting new rows at the same points. GONE
 * children are skipped in both passes and get no spacing. The spacing setters request a new
 * layout, so both passes run again with the new values.
 */
package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit, with a
 * set spacing between children and between lines.
 */
public class FlowLayout extends ViewGroup {
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 test keeps a child wider than maxWidth on a row of its own instead
            // of leaving an empty row before it. With maxWidth 100, spacing 10 and three children
            // 40 wide: 40, then 40 + 10 + 40 = 90, then 90 + 10 + 40 = 140 > 100, so the third
            // child starts row two.
            if (lineWidth > 0 && bounded && lineWidth + mHorizontalSpacing + w > maxWidth) {
                // Vertical spacing goes only between rows, never above the first.
                height += lineHeight + (firstLine ? 0 : mVerticalSpacing);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Closes the last row, which the loop never wraps; with no visible child the height stays
        // 0.
        if (lineWidth > 0) {
            height += lineHeight + (firstLine ? 0 : mVerticalSpacing);
            usedWidth = Math.max(usedWidth, lineWidth);
        }

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this matches the width
            // test in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}

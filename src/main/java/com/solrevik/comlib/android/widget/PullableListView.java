package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The ListView inside a PullToRefreshLayout: it tells the layout when it may be pulled down (its
 * top is showing) or up (its bottom is showing). Either direction can be switched off.
 */
public class PullableListView extends ListView {
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public void setbCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    boolean canPullDown() {
        if (!mCanPullDown) {
            return false;
        }
        // With no rows, or none laid out yet, both directions count as available.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top only when row 0 is showing and is not scrolled under the top padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    boolean canPullUp() {
        if (!mCanPullUp) {
            return false;
        }
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // At the bottom only when the last adapter row is showing and ends inside the bottom
        // padding.
        return getLastVisiblePosition() == getCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}

/*
 * Wraps the list between two bars added at run time, a header above and a footer below, and moves
 * all three by one offset: positive shows the header, negative the footer. dispatchTouchEvent
 * turns vertical drags into offset changes once the list reports it is at its top or bottom. On
 * release, onRelease either snaps back or, past one bar height, holds the bar open, marks the
 * layout busy and calls the listener. While busy, no new pull starts and the bar texts stay fixed
 * until loadmoreFinish closes the bar.
 */
package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.comlib.R;

/**
 * Holds one PullableListView (its only child in the layout) and lets the user pull it down to
 * refresh or up to load more: a header or footer bar shows while pulling, and once pulled past
 * the bar's height the listener is called and the bar stays until {@link #loadmoreFinish}.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * onRefresh follows a pull down past the header's height, onLoadMore a pull up past the
     * footer's; either one needs a later loadmoreFinish call.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** The finger moves the list by half its distance. */
    private static final float DRAG_RATE = 2f;

    /**
     * Height of each bar, and also the pull distance needed to start loading.
     */
    private final int mBarHeight;
    private View mHead;
    private View mFoot;
    private TextView mHeadText;
    private TextView mFootText;
    private View mContent;

    private OnRefreshListener mListener;
    /** Positive while pulled down, negative while pulled up. */
    private float mOffset;
    /**
     * True once the current gesture has been taken from the list; later moves and the release then
     * go to the layout.
     */
    private boolean mPulling;
    /**
     * True from a triggering release until loadmoreFinish; it blocks new pulls and keeps setOffset
     * from writing over the loading text.
     */
    private boolean mBusy;
    private float mLastY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = getResources().getDimensionPixelSize(R.dimen.comlib_loading_bar_height);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends the loading that a pull started (a refresh as well as a load-more) and puts the list
     * back in place. {@code result} is 0 when the load succeeded; the bar closes either way.
     */
    public void loadmoreFinish(int result) {
        // Cleared before setOffset so the bar texts go back to the pull prompts.
        mBusy = false;
        setOffset(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted at index 0, which shifts the list to index 1.
        mContent = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHead = inflater.inflate(R.layout.comlib_loading_bar, this, false);
        mHeadText = (TextView) mHead.findViewById(R.id.comlib_loading_text);
        mFoot = inflater.inflate(R.layout.comlib_loading_bar, this, false);
        mFootText = (TextView) mFoot.findViewById(R.id.comlib_loading_text);
        addView(mHead, 0);
        addView(mFoot);
        // Sets the first prompt texts now that the bars exist.
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                // The list fills the whole layout; each bar gets the full width and exactly the
                // bar height.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int offset = (int) mOffset;
        if (mHead != null) {
            // The header ends where the list starts and the footer begins where it ends, so at
            // offset 0 both lie just outside the layout. With a bar height of 60 and an offset of
            // 80, the header spans 20 to 80 and the list starts at 80.
            mHead.layout(0, offset - mBarHeight, width, offset);
        }
        if (mContent != null) {
            mContent.layout(0, offset, width, offset + height);
        }
        if (mFoot != null) {
            mFoot.layout(0, offset + height, width, offset + height + mBarHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // With DRAG_RATE 2, a finger move of 100 pixels shifts the offset by 50.
                float dy = (ev.getY() - mLastY) / DRAG_RATE;
                // Updated before any early break so the next step is measured from this event.
                mLastY = ev.getY();
                if (mBusy || mListener == null || !(mContent instanceof PullableListView)) {
                    break;
                }
                PullableListView list = (PullableListView) mContent;
                float offset = mOffset;
                // An offset already pulled down stays a pull down and is clamped at 0, so dragging
                // back past the start stops there instead of turning into a pull up. A new pull
                // starts only from 0 and only in a direction the list allows.
                if (offset > 0 || (offset == 0 && dy > 0 && list.canPullDown())) {
                    offset = Math.max(0, offset + dy);
                } else if (offset < 0 || (offset == 0 && dy < 0 && list.canPullUp())) {
                    offset = Math.min(0, offset + dy);
                }
                // Once pulling, moves are kept even back at 0, so the list does not resume in the
                // middle of the gesture.
                if (offset != 0 || mPulling) {
                    if (!mPulling) {
                        // The list stops following this gesture once the layout takes it over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        mPulling = true;
                    }
                    setOffset(offset);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture the layout took over ends in onRelease; any other release reaches
                // the list as usual.
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        if (mOffset >= mBarHeight) {
            // Busy is set before setOffset so the pull prompt does not replace the loading text
            // set next.
            mBusy = true;
            setOffset(mBarHeight);
            mHeadText.setText(R.string.comlib_refreshing);
            mListener.onRefresh(this);
        } else if (-mOffset >= mBarHeight) {
            mBusy = true;
            setOffset(-mBarHeight);
            mFootText.setText(R.string.comlib_loading);
            mListener.onLoadMore(this);
        } else {
            setOffset(0);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        // mHeadText is null until onFinishInflate, which sets both texts together, so one check
        // covers both.
        if (!mBusy && mHeadText != null) {
            mHeadText.setText(offset >= mBarHeight ? R.string.comlib_refresh_release : R.string.comlib_refresh_pull);
            mFootText.setText(-offset >= mBarHeight ? R.string.comlib_load_release : R.string.comlib_load_pull);
        }
        requestLayout();
    }
}

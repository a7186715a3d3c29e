package com.solrevik.comlib.android.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrevik.comlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with a pull-down refresh header, header views and a load-more footer.
 * <p>
 * The adapter given to {@link #setAdapter} is wrapped: row 0 is the refresh header, then come the
 * header views, then the adapter's rows, and last the load-more footer. The notify methods here
 * take positions in the adapter's own data; they are shifted past the header rows.
 */
public class XRecyclerView extends RecyclerView {

    /** Called when the user pulls down far enough (or {@link #refresh()} is called) and at the end of the list. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Kept far below zero. A wrapped adapter type in these ranges would be taken for a header or
     * the footer.
     */
    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /**
     * Header views count down from here: the first is -20000, the second -20001.
     */
    private static final int TYPE_HEADER_BASE = -20000;
    /** The finger moves the header by half its distance. */
    private static final float DRAG_RATE = 2f;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final FrameLayout mRefreshHeader;
    private final View mRefreshBar;
    private final TextView mRefreshText;
    private final View mRefreshProgress;
    private final View mFooter;
    /**
     * Height of the bar and the footer. A pull this far starts a refresh on release, and the
     * header stays this tall while refreshing.
     */
    private final int mRefreshHeight;

    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * -1 means no finger position is known for the current gesture.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mRefreshHeight = getResources().getDimensionPixelSize(R.dimen.comlib_loading_bar_height);

        mRefreshHeader = new FrameLayout(context);
        // The header starts at height 0 and takes no room until pulled.
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshBar = inflater.inflate(R.layout.comlib_loading_bar, mRefreshHeader, false);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mRefreshHeight, android.view.Gravity.BOTTOM);
        mRefreshHeader.addView(mRefreshBar, barParams);
        mRefreshText = (TextView) mRefreshBar.findViewById(R.id.comlib_loading_text);
        mRefreshProgress = mRefreshBar.findViewById(R.id.comlib_loading_progress);

        mFooter = inflater.inflate(R.layout.comlib_loading_bar, null);
        // The footer is a list row, so it needs RecyclerView.LayoutParams.
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
        ((TextView) mFooter.findViewById(R.id.comlib_loading_text)).setText(R.string.comlib_loading);
        mFooter.findViewById(R.id.comlib_loading_progress).setVisibility(View.VISIBLE);
        // Hidden until a load-more starts; its row is still there.
        mFooter.setVisibility(View.GONE);
        // No item animations: an animated-out row stays attached until its animation ends, and a
        // header or footer view, which only one holder can hold, would then be needed twice.
        setItemAnimator(null);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /** Adds a view that scrolls with the list, above the adapter's rows. */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // Every row after the headers shifts, so the whole list is reloaded.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call wraps the new adapter afresh. A null adapter leaves just the header rows and
        // the footer.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /** Shows the refresh header and asks the listener for fresh data; nothing happens while pull-to-refresh is off. */
    public void refresh() {
        // startRefresh calls the listener, so it needs one.
        if (mPullRefreshEnabled && mLoadingListener != null) {
            startRefresh();
        }
    }

    /** Hides the refresh header once the refreshed data is in. */
    public void refreshComplete() {
        // Cleared first, so setRefreshHeaderHeight also hides the progress.
        mRefreshing = false;
        setRefreshHeaderHeight(0);
    }

    /** Hides the load-more footer once the next page is in. */
    public void loadMoreComplete() {
        mLoadingMore = false;
        mFooter.setVisibility(View.GONE);
    }

    /** {@code count} rows were inserted at {@code position} of the adapter's data. */
    public void notifyItemInserted(int position, int count) {
        if (mWrapAdapter != null) {
            mWrapAdapter.dataInserted(position, count);
        }
    }

    /** The rows of {@code added} were inserted at {@code position} of the adapter's data. */
    public <T> void notifyItemInserted(List<T> added, int position) {
        // A null list counts as zero rows, which the wrapper turns into a full reload.
        notifyItemInserted(position, added == null ? 0 : added.size());
    }

    /** {@code count} rows were removed from {@code position} of the adapter's data. */
    public void notifyItemRemoved(int position, int count) {
        if (mWrapAdapter != null) {
            mWrapAdapter.dataRemoved(position, count);
        }
    }

    /** The row at {@code position} of the adapter's data changed. */
    public void notifyItemChanged(int position) {
        if (mWrapAdapter != null) {
            mWrapAdapter.dataChanged(position, 1);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingMore || mRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // With two header views and ten rows there are 14 rows; the footer is row 13, so reaching
        // row 12 asks for more.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The last row before the footer is on screen: the end of the list is reached.
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            // Set before the listener runs, so no further load-more starts until loadMoreComplete.
            mLoadingMore = true;
            mFooter.setVisibility(View.VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // An event arriving after a gesture ended, without an ACTION_DOWN, sets the starting
        // point.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && mLoadingListener != null && isOnTop()) {
                    // The header follows the finger and never goes below 0. With mRefreshHeight
                    // 60, a 130 px pull makes it 65 and shows the release text.
                    int height = Math.max(0, mRefreshHeader.getLayoutParams().height + (int) deltaY);
                    setRefreshHeaderHeight(height);
                    mRefreshText.setText(height >= mRefreshHeight
                            ? R.string.comlib_refresh_release : R.string.comlib_refresh_pull);
                    // While the header shows, super never sees the move, so the list does not
                    // scroll as well.
                    if (height > 0) {
                        return false;
                    }
                }
                break;
            default:
                // Any action but down and move ends the pull, a second finger's included.
                mLastY = -1;
                if (!mRefreshing && mRefreshHeader.getLayoutParams().height > 0) {
                    // Released at full height or more it refreshes; short of that, the header
                    // folds away.
                    if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // The header row is attached only while laid out; a top of 0 or more means the list is at
        // its very top.
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0;
    }

    private void startRefresh() {
        // Set first, so the progress stays shown and pulls and load-more are held off during the
        // call.
        mRefreshing = true;
        mRefreshText.setText(R.string.comlib_refreshing);
        mRefreshProgress.setVisibility(View.VISIBLE);
        setRefreshHeaderHeight(mRefreshHeight);
        mLoadingListener.onRefresh();
        // A listener that clears its data here reports only the new page later: drop the old
        // rows now, before a layout runs on rows that are gone.
        if (mWrapAdapter != null && mWrapAdapter.mKnownCount != mWrapAdapter.dataCount()) {
            mWrapAdapter.reload();
        }
    }

    private void setRefreshHeaderHeight(int height) {
        // The progress shows only while refreshing.
        if (!mRefreshing) {
            mRefreshProgress.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        // Moves call this on every event; a layout is asked for only when the height changes.
        if (lp.height != height) {
            lp.height = height;
            mRefreshHeader.setLayoutParams(lp);
        }
    }

    /**
     * Puts the refresh header, the header views and the footer around the adapter's rows. It
     * remembers how many rows the list was last told about, so that a range notice that does not
     * add up (a list cleared and refilled, then reported as inserted) becomes a full reload.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Adapter mAdapter;
        /**
         * The data row count the list was last told about; range notices are checked against it.
         */
        private int mKnownCount;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mKnownCount = dataCount();
            if (mAdapter != null) {
                mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // A whole-data change, like a move below, is always a full reload.
                        reload();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        dataChanged(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        dataChanged(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        dataInserted(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        dataRemoved(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        reload();
                    }
                });
            }
        }

        private int dataCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        private int offset() {
            // The refresh header plus the header views: with two headers, data row 0 is at
            // position 3.
            return 1 + mHeaderViews.size();
        }

        private void reload() {
            mKnownCount = dataCount();
            notifyDataSetChanged();
        }

        void dataInserted(int position, int count) {
            int now = dataCount();
            // A range insert only if it fits the known rows and the data grew by exactly count.
            // Known 10, 5 inserted at 10, now 15: positions 13 to 17 with offset 3. A list cleared
            // and refilled to 5 fails this and reloads.
            if (count > 0 && position >= 0 && position <= mKnownCount && mKnownCount + count == now) {
                mKnownCount = now;
                notifyItemRangeInserted(position + offset(), count);
            } else {
                reload();
            }
        }

        void dataRemoved(int position, int count) {
            int now = dataCount();
            // A removal must fit inside the known rows and shrink the data by exactly count.
            if (count > 0 && position >= 0 && position + count <= mKnownCount && mKnownCount - count == now) {
                mKnownCount = now;
                notifyItemRangeRemoved(position + offset(), count);
            } else {
                reload();
            }
        }

        void dataChanged(int position, int count) {
            // A change needs the row count unchanged since the last notice.
            if (count > 0 && position >= 0 && position + count <= mKnownCount && mKnownCount == dataCount()) {
                notifyItemRangeChanged(position + offset(), count);
            } else {
                reload();
            }
        }

        @Override
        public int getItemCount() {
            // At least two rows, the refresh header and the footer, even with no data.
            return offset() + dataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            int dataPosition = position - offset();
            if (dataPosition < dataCount()) {
                return mAdapter.getItemViewType(dataPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(mFooter);
            }
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - mHeaderViews.size()) {
                // Undoes the type from getItemViewType: -20001 is header 1.
                View header = mHeaderViews.get(TYPE_HEADER_BASE - viewType);
                // A header without RecyclerView.LayoutParams gets full width and its own height.
                if (!(header.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new FixedViewHolder(header);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An empty payload list means a full bind.
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Header and footer rows bind nothing. The wrapped adapter gets its data position,
            // while the holder's adapter position still counts the header rows.
            int dataPosition = position - offset();
            if (position >= offset() && dataPosition < dataCount()) {
                mAdapter.onBindViewHolder(holder, dataPosition, payloads);
            }
        }
    }

    /** Holds the one view of a header or footer row; never recycled, as that view cannot be shared. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}

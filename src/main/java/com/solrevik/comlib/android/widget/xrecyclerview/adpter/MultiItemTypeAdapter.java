package com.solrevik.comlib.android.widget.xrecyclerview.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows come in several kinds: each row is shown by the
 * first added delegate that accepts its item. The list is shared with the caller, who changes it
 * and then notifies.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    private final List<T> mDatas;
    /**
     * View types are indices into this list. Add delegates before the first bind and never reorder
     * or remove them, or a view type that RecyclerView already holds would point at another
     * layout.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    /** The view type is the index of the delegate that accepts the item. */
    @Override
    public int getItemViewType(int position) {
        // This also runs on every bind, so isForViewType must give the same answer for an item
        // each time. An item that no delegate accepts throws.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate accepts the item at position " + position
                + ": " + item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mDelegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A full bind goes through the payload form with an empty list, so a delegate writes only
        // one convert.
        onBindViewHolder(holder, position, Collections.<Object>emptyList());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payloads list means the whole row is to be filled. A non-empty one comes from a
        // change notified with payloads and lets convert update only part of the row.
        T item = mDatas.get(position);
        mDelegates.get(getItemViewType(position)).convert(holder, item, position, payloads);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty one.
        return mDatas == null ? 0 : mDatas.size();
    }
}

/*
 * Turns MultiItemTypeAdapter into a one-layout adapter: the constructor registers a single
 * delegate that takes every item, inflates layoutId for each row and forwards binding, payloads
 * included, to the subclass's convert.
 */
package com.solrevik.comlib.android.widget.xrecyclerview.adpter;

import android.content.Context;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;

import java.util.List;

/**
 * An adapter whose rows are all of one layout; a subclass fills each row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this delegate, added first, view type 0 for all rows;
                // a delegate added later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position, List<Object> payloads) {
                CommonAdapter.this.convert(holder, t, position, payloads);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position, List<Object> payloads);
}

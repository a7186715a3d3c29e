package com.solrevik.comlib.android.widget.xrecyclerview.adpter.base;

import java.util.List;

/**
 * One kind of row of a MultiItemTypeAdapter: the layout it inflates, the items it takes and how it
 * fills a row from an item.
 */
public interface ItemViewDelegate<T> {

    /**
     * The layout inflated for each row of this delegate's view type.
     */
    int getItemViewLayoutId();

    /** Whether this delegate shows {@code item}, found at {@code position} of the adapter's data. */
    boolean isForViewType(T item, int position);

    /**
     * payloads is empty on a full bind. Otherwise it holds the payloads of partial change
     * notifications.
     */
    void convert(ViewHolder holder, T t, int position, List<Object> payloads);
}

package com.solrevik.comlib.android.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout that the screens give their XRecyclerView.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        // Vertical and not reversed, the defaults of this constructor.
        super(context);
    }
}

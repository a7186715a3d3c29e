package com.solrevik.comlib.android.dialog.multipicview;

import android.content.Context;

import com.solrevik.comlib.android.widget.ZoomImageView;

/**
 * The zoomable full-size image of a UrlTouchImageView page.
 */
public class TouchImageView extends ZoomImageView {

    /**
     * There is no (Context, AttributeSet) constructor, so this view can't be inflated from a
     * layout.
     */
    public TouchImageView(Context context) {
        super(context);
    }
}

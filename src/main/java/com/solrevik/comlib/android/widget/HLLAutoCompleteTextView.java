package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that offers its suggestions as soon as it gets focus, before anything is
 * typed, so that a known entry can be picked from the whole list.
 */
public class HLLAutoCompleteTextView extends AutoCompleteTextView {

    public HLLAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The drop-down needs a window token. Without an adapter there is nothing to filter.
        if (focused && getAdapter() != null && getWindowToken() != null) {
            performFiltering(getText(), 0);
            showDropDown();
        }
    }
}

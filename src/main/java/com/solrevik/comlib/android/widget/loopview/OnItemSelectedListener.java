package com.solrevik.comlib.android.widget.loopview;

/**
 * Told the index of the item that a LoopView comes to rest on after the user has scrolled it.
 */
public interface OnItemSelectedListener {
    /**
     * Only called when the wheel rests on a different item than before.
     */
    void onItemSelected(int index);
}

package com.solrevik.comlib.android.widget.wheel;

/**
 * Told each time the current item of a WheelView changes, by the user or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * Both values are item indexes, and they are never equal.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.solrevik.comlib.android.widget.wheel.adapters;

import android.content.Context;

/**
 * The numbers from minValue to maxValue, both included, as the items of a WheelView. Item 0 is
 * minValue; each item's text is the number written with the given format ("%2d" gives " 7").
 */
public class NumericWheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Null for an index outside the items.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Item i is minValue + i: with minValue 1, item 0 reads 1 and item 11 reads 12.
        int value = minValue + index;
        // String.format uses the default locale.
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }
}

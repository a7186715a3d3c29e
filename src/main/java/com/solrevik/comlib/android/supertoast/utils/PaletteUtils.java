package com.solrevik.comlib.android.supertoast.utils;

import android.graphics.Color;

/**
 * Colours for the toasts.
 */
public class PaletteUtils {

    /**
     * An opaque colour from its hex digits without the '#', e.g. "9C27B0".
     */
    public static int getSolidColor(String color) {
        return Color.parseColor("#" + color);
    }
}

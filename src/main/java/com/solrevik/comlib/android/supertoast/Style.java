package com.solrevik.comlib.android.supertoast;

import android.graphics.Color;

/**
 * How a SuperActivityToast looks and behaves: its text, button, duration, frame, colour and
 * animations. SuperActivityToast's setters fill it in.
 */
public class Style {
    String message;
    String buttonText;
    /** How long the toast stays, in milliseconds. */
    int duration = 2000;
    /**
     * A frame of 3 gives a flat full-width bar, and animations of 4 pop in. Other values give the
     * card and a fade.
     */
    int frame;
    int color = Color.parseColor("#607D8B");
    int animations;
}

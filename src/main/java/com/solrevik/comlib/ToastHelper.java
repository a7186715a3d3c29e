package com.solrevik.comlib;

import android.content.Context;
import android.widget.Toast;

/**
 * Call on a thread with a Looper, usually the main thread, as Toast requires one.
 */
public class ToastHelper {

    /**
     * Shows msg in a short Toast.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

package com.solrevik.comlib;

import android.util.Log;

/**
 * Log wrappers; a null message is logged as "null".
 */
public class LogExt {

    public static void d(String tag, String msg) {
        // String.valueOf keeps a null msg from reaching Log, which rejects null text.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

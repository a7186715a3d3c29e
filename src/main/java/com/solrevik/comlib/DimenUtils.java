/*
 * Converts dp to pixels and back by scaling with the display density.
 */
package com.solrevik.comlib;

import android.content.Context;

public class DimenUtils {
    public static int dp2px(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;//这是源自0.75,1,1.5,2等，或者更加准确的源自desinty的值
        // Adding 0.5 and then truncating rounds to the nearest integer: 3 dp at density 1.5 gives
        // 4.5, so 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dp(int px, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;//这是源自0.75,1,1.5,2等，或者更加准确的源自desinty的值
        return (int) (px / scale + 0.5f);
    }
}

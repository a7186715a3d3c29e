// Stand-in for the Xiaomi push client's MiPushClient (no registry serves it); it reaches no network.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * With no Xiaomi push service on the device the command goes nowhere, so no result follows.
     */
    public static void setAlias(Context context, String alias, String category) {
    }
}

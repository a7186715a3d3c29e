// Stand-in for the QQ SDK's Tencent entry point (no registry serves it); it reaches no network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * The share is handed to the QQ app, which this stand-in cannot reach, so it ends in the
     * listener's error as a share with no QQ app does.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError());
        }
    }
}

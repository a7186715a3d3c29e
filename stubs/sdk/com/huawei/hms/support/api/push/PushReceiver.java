// Stand-in for Huawei push's PushReceiver base class (no registry serves it).
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    /**
     * Turns the push service's broadcasts into the callbacks: a token, a pass-through message and a
     * notification click.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            byte[] token = intent.getByteArrayExtra("device_token");
            onToken(context, token == null ? "" : new String(token, Charset.forName("UTF-8")), extras);
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            byte[] msg = intent.getByteArrayExtra("msg_data");
            onPushMsg(context, msg == null ? new byte[0] : msg, extras);
        } else if ("com.huawei.android.push.intent.CLICK".equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}

// Stand-in for the Xiaomi push client's PushMessageReceiver base class (no registry serves it).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Turns the push service's broadcasts into the callbacks. The message or command rides in the
     * "key_message" extra: a command's result (a register result also goes to
     * onReceiveRegisterResult), a notification's arrival (MESSAGE_ARRIVED), a tapped notification
     * or a pass-through message.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable m = intent.getSerializableExtra("key_message");
        if (m instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) m;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (m instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) m;
            if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

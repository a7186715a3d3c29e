/*
 * Receives JPush broadcasts and dispatches on the action string, after first logging every extra
 * through printBundle. Registration, rich-push callback and connection-change actions are only
 * logged. Custom messages go to processCustomMessage, which only logs. Notifications are relayed
 * depending on isApplicationRunning, which checks whether the app's current activity reports
 * itself as in the foreground.
 */
package com.cyvinia.tech.project.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrevik.comlib.LogExt;
import com.cyvinia.tech.project.ActivitySplash;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;

/**
 * Handles JPush broadcasts. It forwards notifications to the app as a
 * "com.cyvinia.bundle.msg" broadcast, or opens the splash screen.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogExt.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Action strings are compared with the constant on the left, so a null action falls
        // through to the unhandled branch without throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogExt.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogExt.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogExt.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogExt.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // Received notifications are relayed only while the app is in the foreground;
            // otherwise nothing further happens here.
            if (isApplicationRunning()) {
                Intent msgIntent = new Intent("com.cyvinia.bundle.msg");
                msgIntent.putExtras(bundle);
                context.sendBroadcast(msgIntent);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogExt.d(TAG, "[MyReceiver] 用户点击打开了通知");
            try {
                String alert = bundle.getString("cn.jpush.android.ALERT");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // A tapped notification reaches the open screen as a broadcast when the app is in
                // the foreground. Otherwise it starts the splash screen carrying the same extras.
                if(isApplicationRunning()) {
                    Intent i = new Intent("com.cyvinia.bundle.msg");
                    i.putExtras(bundle);
                    context.sendBroadcast(i);
                }else {
                    Intent i = new Intent(context, ActivitySplash.class);
                    i.putExtras(bundle);
                    // NEW_TASK is needed because a receiver context has no task of its own.
                    // CLEAR_TOP drops any activities above an existing splash instance in its
                    // task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }

            } catch (Exception e) {
                // Any failure while relaying or starting the activity is caught here, so the
                // receiver itself does not crash.
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogExt.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogExt.d(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            LogExt.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra so that the log shows them all.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with matching getters.
            // Every other value is read as a string, which yields null for values of another type.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        LogExt.e(TAG, "processCustomMessage");
    }
    private boolean isApplicationRunning() {
        // No application instance means the app is treated as not running.
        MainApplication mApp = MainApplication.getInstance();
        if (mApp == null) {
            return false;
        }
        // The answer comes from the isForeground flag of the activity the application reports as
        // current; with no current activity the app counts as not running.
        NetWrapperActivity activity = mApp.currentActivity();
        if (activity == null) {
            return false;
        }

        if (activity instanceof NetWrapperActivity) {
            return activity.isForeground;
        }
        return false;
    }
}

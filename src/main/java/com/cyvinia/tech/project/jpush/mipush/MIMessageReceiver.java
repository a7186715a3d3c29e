/*
 * Handles push callbacks from the Xiaomi push SDK and routes notification taps and arrivals into
 * the app. Each notification is turned into a Bundle that uses the JPush key names: the
 * description goes under the ALERT key, and the extras are flattened into a JSON object string
 * under the EXTRA key. That Bundle is either broadcast as "com.cyvinia.bundle.msg" or used to
 * launch ActivitySplash, depending on whether the application is running. Command results update
 * per-instance fields. A successful registration also sets the user's phone number as the alias
 * and posts the registration id to the server.
 */
package com.cyvinia.tech.project.jpush.mipush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.ActivitySplash;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.RegisterIdRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：小米推送消息的接收类
 */
public class MIMessageReceiver extends PushMessageReceiver {

    private static String TAG = "MIMessageReceiver";
    /**
     * Assigned on a successful "register" result. sendMIRegIDToServer reads it, so it must be
     * assigned before that call.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private static String MI_EXTRA = "miextra";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        String log = context.getString(R.string.recv_passthrough_message,
                message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Message msg = Message.obtain();
        msg.obj = log;
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogExt.e(TAG,
                "onNotificationMessageClicked is called. " + message.toString());
        String log = context.getString(R.string.click_notification_message,
                message.getContent());
        //cn.jpush.android.ALERT
        String alert = message.getDescription();
        Bundle bundle = new Bundle();
        bundle.putString("cn.jpush.android.ALERT", alert);

        //cn.jpush.android.EXTRA
        Map<String, String> params = message.getExtra();
        if (null != params && params.size() != 0) {
            // Each extra becomes a string entry; for example, the extras {type=order, id=12}
            // become the text {"type":"order","id":"12"}.
            JSONObject j = new JSONObject();
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    j.put(key, params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            bundle.putString("cn.jpush.android.EXTRA", j.toString());
        }

        // Any exception thrown while broadcasting or starting the activity is caught and dropped,
        // so a tap never propagates an error back to the SDK.
        try {
            // If the app is running, in-app listeners get a broadcast. Otherwise the splash screen
            // is started with the same Bundle.
            if (MainApplication.isApplicationRunning()) {
                Intent msgIntent = new Intent("com.cyvinia.bundle.msg");
                msgIntent.putExtras(bundle);
                context.sendBroadcast(msgIntent);
            } else {
                Intent intent = new Intent(context, ActivitySplash.class);
                intent.putExtras(bundle);
                // NEW_TASK is required because the Context here is not an Activity. CLEAR_TOP
                // removes any activities above an existing splash instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogExt.e(TAG, "onNotificationMessageArrived is called. " + message.toString());
        String log = context.getString(R.string.arrive_notification_message,
                message.getContent());
        // Defaults to an empty string, so ALERT is never null here. The alias is recorded only
        // when the description is empty.
        String alert = "";
        if (!TextUtils.isEmpty(message.getDescription())) {
            alert = message.getDescription();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        if (MainApplication.isApplicationRunning()) {
            Intent msgIntent = new Intent("com.cyvinia.bundle.msg");
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.ALERT", alert);
            //cn.jpush.android.EXTRA
            Map<String, String> params = message.getExtra();
            if (null != params && params.size() != 0) {
                JSONObject j = new JSONObject();
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        j.put(key, params.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                bundle.putString("cn.jpush.android.EXTRA", j.toString());
            }
            msgIntent.putExtras(bundle);
            context.sendBroadcast(msgIntent);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogExt.e(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // With arguments ["08:00", "22:00"], cmdArg1 is "08:00" and cmdArg2 is "22:00". With null
        // or empty arguments, both are null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The id is stored before sendMIRegIDToServer runs, because that method reads
                // mRegId.
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
                // Needs Constant.userInfo to be populated at registration time, since the user's
                // phone becomes the push alias.
                MiPushClient.setAlias(MainApplication.getInstance(), Constant.userInfo.getPhone(), null);
                sendMIRegIDToServer();
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Only accept-time uses the second argument, storing both ends of the time window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Any command not listed here falls back to the SDK's reason text.
            log = message.getReason();
        }

        LogExt.e(TAG, getSimpleDate() + "    " + log);

        Message msg = Message.obtain();
        msg.obj = log;
    }

    /**
     * 将用户的设备id和推送类型发至服务器
     */
    private void sendMIRegIDToServer() {
        RegisterIdRequest registerIdRequest = new RegisterIdRequest();
        registerIdRequest.pushid = mRegId;
        registerIdRequest.push_type = "1";
        HttpUtil.httpPost(registerIdRequest, new FormatCallBack() {

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogExt.e(TAG, "Register error ");
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public boolean onSuccess(ResponseBase result) {

                if (null != result && result.isSuccess()) {
                    LogExt.e(TAG, "Register success");
                }
                return false;
            }
        }, SimpleResponse.class);

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogExt.e(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
                LogExt.e(TAG, "regId: " + mRegId);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = log;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // hh is the 12-hour field and no AM/PM marker is printed, so 15:05 and 03:05 both appear
        // as 03:05.
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }
}

/*
 * Receives Huawei push callbacks. A new token is logged, passed to showPushMessage and posted to
 * the server as a RegisterIdRequest. Pass-through messages are parsed as UTF-8 JSON and, while the
 * app is running, re-sent as a "com.cyvinia.bundle.msg" broadcast under the JPush extra keys.
 * Notification taps cancel the shown notification and log the attached message, then defer to the
 * base class. showPushMessage has an empty body, so the RECEIVE_* codes passed to it have no
 * effect here.
 */
package com.cyvinia.tech.project.jpush.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.request.RegisterIdRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONObject;

public class HWMessageReceiver extends PushReceiver {
    private static final String TAG = "hwmessagereceiver";

    /**
     * Codes that label a message passed to showPushMessage; only RECEIVE_TOKEN_MSG and
     * RECEIVE_NOTIFY_CLICK_MSG are used in this class.
     */
    public static final int RECEIVE_PUSH_MSG = 0x100;
    public static final int RECEIVE_TOKEN_MSG = 0x101;
    public static final int RECEIVE_NOTIFY_CLICK_MSG = 0x102;
    public static final int RECEIVE_TAG_LBS_MSG = 0x103;

    @Override
    public void onToken(Context context, String token) {
        // Only delegates to the base class; the three-argument overload does the logging and
        // reporting.
        super.onToken(context, token);
    }

    /**
     * 重写此方法即可获取 token 及特殊 Push 返回数据
     * @param context   context
     * @param token     app token
     * @param extras    透传数据
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // extras is read without a null check, so the caller must supply a bundle.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + "," + "belongId = " + belongId;
        LogExt.e(TAG, content);
        showPushMessage(RECEIVE_TOKEN_MSG, content);
        sendTokenToServer(token);
    }

    /**
     * 将 Push 的 Token 上报到服务器
     * @param pushid
     */
    private void sendTokenToServer(String pushid) {
        RegisterIdRequest request = new RegisterIdRequest();
        request.pushid = pushid;
        // push_type is fixed at "2" for every token sent from this receiver.
        request.push_type = "2";
        HttpUtil.httpPost(request, new FormatCallBack() {
            @Override
            public boolean onSuccess(ResponseBase responseBase) {
                // The outcome is only logged; a null or unsuccessful response ends here without a
                // log line.
                if (responseBase == null || !responseBase.isSuccess()) {
                    return false;
                }
                LogExt.e(TAG, "Register success");
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogExt.e(TAG, "Register error ");
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        }, SimpleResponse.class);
    }
    /**
     *  重写此方法即可获取 push 透传消息
     * @param context   context
     * @param msg       Push消息，内容是 json 字符串
     * @param extras    透传数据
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        try {
            // Bytes are decoded as UTF-8. Text that is not a JSON object throws, is caught below
            // and ends in false.
            String content = new String(msg, "UTF-8");
            LogExt.e(TAG, "收到一条Push消息： " + content);
            JSONObject msgObj = new JSONObject(content);

            // optString yields an empty string when the key is missing, so a message without
            // "msg_content" is stopped by the empty check below.
            String push_msg = msgObj.optString("msg_content");
            String title = msgObj.optString("title");

            // optJSONObject gives null when "extras" is missing or not an object; the message then
            // goes out without an extra.
            final JSONObject item_msg = msgObj.optJSONObject("extras");
            if (StringExt.isNullOrEmpty(push_msg)) {
                // Messages with no text return true before any broadcast is built.
                return true;
            }
            Intent mIntent = new Intent("com.cyvinia.bundle.msg");
            Bundle bundle = new Bundle();
            // The JPush key names are reused so that listeners of "com.cyvinia.bundle.msg"
            // can treat Huawei and JPush messages alike.
            bundle.putString("cn.jpush.android.ALERT", push_msg);
            // An empty object such as {} has length 0, so the EXTRA key is left out rather than
            // set to "{}".
            if (item_msg != null && item_msg.length() > 0) {
                bundle.putString("cn.jpush.android.EXTRA", item_msg.toString());
            }
            mIntent.putExtras(bundle);
            // The broadcast is sent only while MainApplication reports the app as running;
            // otherwise the parsed message is dropped.
            boolean isAppRunning = MainApplication.isApplicationRunning();
            if (isAppRunning) {
                context.sendBroadcast(mIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both after normal handling and after any caught exception.
        return false;
    }

    /**
     * 此方法用于接收通知栏消息的点击事件
     * @param context
     * @param event    NOTIFICATION_OPENED：点击了通知栏的消息
     *                  NOTIFICATION_CLICK_BTN：点击了通知栏上分发的按钮
     * @param extras   带有通知栏消息的附加参数 pushMsg 和 通知栏消息的id pushNotifyId
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        LogExt.e(TAG, "onEvent");
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when pushNotifyId is absent and means there is no notification to
            // cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            LogExt.e(TAG, content);
            showPushMessage(RECEIVE_NOTIFY_CLICK_MSG, content);
        }
        // The base class receives every event, including those not handled above.
        super.onEvent(context, event, extras);
    }

    public void showPushMessage(int what, String message) {
    }
}

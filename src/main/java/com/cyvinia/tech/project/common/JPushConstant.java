/*
 * Holds the keys and type values used to read push payloads and broadcasts, and wraps alias
 * registration with the push SDK. setAlias sends the SDK's later result code only to the log. The
 * two type checks match a push type string against fixed sets.
 */
package com.cyvinia.tech.project.common;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solrevik.comlib.LogExt;

import java.util.Set;

public class JPushConstant {

    /**
     * 广播action
     */
    public static final String ACTION_REBACKCOMPLETE = "com.cyvinia.rebackcomplete";
    public static final String ACTION_BUNDLE_MSG = "com.cyvinia.bundle.msg";
    public static final String PUSH_ALERT = "com.cyvinia.pushalert";
    public static final String PUSH_EXTRA = "com.cyvinia.pushextra";

    /**
     * Key under which a payload names its kind. Its value is compared with the JPUSH_TYPE_
     * constants, as PushHelper does for need and wallet.
     */
    public static final String PUSH_TYPE = "pushtype";

    public static final String JPUSH_TYPE_NEED = "need";

    public static final String JPUSH_TYPE_AUTH = "auth";
    public static final String PUSH_KEY_AUTH = "auth";

    public static final String JPUSH_TYPE_WALLET = "wallet";

    public static final String PUSH_KEY_NEEDID = "needid";

    public static final String PUSH_TYPE_KEY = "number";

    public static final String SP_KEY_SHOW_TOUTRTI = "show toutrti";

    public static final String SP_APP = "cyvinia";

    private static final String TAG = "JPushConstant";

    public static void setAlias(Context context, String alias) {
        // The result arrives later through the callback, and this method neither waits for it nor
        // retries.
        JPushInterface.setAliasAndTags(context, alias, null, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                LogExt.e(TAG, "result code: " + code);
                switch (code) {
                    case 0:
                        LogExt.d(TAG, "Set tag and alias success");
                        break;
                    // Going by its log text, this code marks a timeout. It is only logged, so a
                    // retry needs another call to setAlias.
                    case 6002:
                        LogExt.d(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        LogExt.d(TAG, "Failed with errorCode = " + code);
                }
            }
        });

        LogExt.e(TAG, "RegistrationID: " + JPushInterface.getRegistrationID(context));
    }

    /**
     * type must not be null, since equals is called on it. Matching is exact: "p1" passes, while
     * "p10" and "P1" do not.
     */
    public static boolean isAuthType(String type) {
        return type.equals("p1") || type.equals("p2")
                || type.equals("p3") || type.equals("p4")
                || type.equals("p5") || type.equals("p6")
                || type.equals("p35") || type.equals("p43");
    }

    /**
     * Only "p40" and "p41" match, and a null type throws.
     */
    public static boolean isToDetailType(String type) {
        return type.equals("p40") || type.equals("p41");
    }

}

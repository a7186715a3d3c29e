/*
 * Shows an incoming push message as a toast with one action button, and keeps the activity and the
 * message's JSON payload so that a tap can act on the payload's push type. handleMsg has to run
 * before any tap, because the click handler reads the stored payload.
 */
package com.cyvinia.tech.project;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.supertoast.Style;
import com.solrevik.comlib.android.supertoast.SuperActivityToast;
import com.solrevik.comlib.android.supertoast.utils.PaletteUtils;
import com.cyvinia.tech.project.common.JPushConstant;

import org.json.JSONObject;

public class PushHelper {

    /**
     * Set on each handleMsg call, so a later message replaces them and an older toast's button
     * reads the newest payload.
     */
    private Activity mContext;
    private JSONObject mMsg;

    public void handleMsg(Activity context, String message, JSONObject msg) {
        mContext = context;
        mMsg = msg;

        SuperActivityToast toast = SuperActivityToast.create(mContext, new Style(), 2)
                .setButtonText("查看")
                .setOnButtonClickListener("good_tag_name", null, new SuperActivityToast.OnButtonClickListener() {
                    @Override
                    public void onClick(View view, Parcelable token) {
                        onToastClick();
                    }
                }).setText(message).setDuration(3500).setFrame(3).setColor(PaletteUtils.getSolidColor("9C27B0"))
                .setAnimations(4);
        toast.show();
    }

    private void onToastClick() {
        // optString returns a non-null default when the key is missing, so the equals checks below
        // cannot throw and an absent type matches neither branch.
        String pushType = mMsg.optString(JPushConstant.PUSH_TYPE);
        if (JPushConstant.JPUSH_TYPE_NEED.equals(pushType)) {
            String needId = mMsg.optString(JPushConstant.PUSH_KEY_NEEDID);
            if (!StringExt.isNullOrEmpty(needId)) {
            }
        } else if (JPushConstant.JPUSH_TYPE_WALLET.equals(pushType)) {
        }
    }
}

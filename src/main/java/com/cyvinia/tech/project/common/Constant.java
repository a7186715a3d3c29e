/*
 * Holds the service base addresses and helpers that build endpoint prefixes from them. It also
 * keeps process-wide login state in static fields: the current user, auth data and the need being
 * edited. It also offers navigation helpers: opening a page in the in-app web view, and a dial
 * flow that asks for confirmation and checks the call permission before it starts the call.
 */
package com.cyvinia.tech.project.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;

public class Constant {

    /**
     * These base fields are not final, so the URI getters below compute their result on each call
     * and follow any reassignment. HLLConstant's static finals capture the value only once, when
     * that class is initialised.
     */
    public static String SERVICE_URI_BASE = "https://rest.service.example/v3";
    public static String SERVICE_URI_BASE_EX = "https://rest.service.example";
    public static String SERVICE_V4_URI_BASE = "https://rest.service.example/api/v4.0/m";

    public static String getCommonServiceUri() {
        return SERVICE_URI_BASE + "/hos/";
    }

    /**
     * Appends in steps: the base, then "/hos/" from getCommonServiceUri, then "p/", which gives
     * the base followed by "/hos/p/".
     */
    public static String getServiceUri() {
        return getCommonServiceUri() + "p/";
    }

    public static String getV41ServiceUri() {
        return SERVICE_URI_BASE_EX + "/api/v4.1/p/";
    }

    public static final int REQUEST_LOGIN_CODE = 100;
    public static final int TOKEN_EXPIRE_RESULT = 5;

    public static NeedDetailInfo Current_Edit_Need_Detail_Info;
    /**
     * Starts as an empty user rather than null, so getUserId can call into it directly, and
     * isLogin treats an empty user id as logged out.
     */
    public static UserInfo userInfo = new UserInfo();
    public static AuthDataInfo authInfo = null;

    public static String getUserId() {
        return userInfo.getUserid();
    }

    /**
     * Puts the title and URI as extras under SimpleWebViewActivity's keys. That activity sets a
     * fixed heading of its own.
     */
    public static void gotoWebView(Activity context, String uri, String title) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra(SimpleWebViewActivity.TITLE_KEY, title);
        intent.putExtra(SimpleWebViewActivity.WEB_URI_KEY, uri);
        context.startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param context
     */
    public static void dialTo(final Activity context, final String phoneNumber) {
        // The call starts only after the user taps the positive button and only if the current
        // activity's permission check passes, with 505 as the request code given to that check.
        AlertDialog dialog = new AlertDialog(context).builder()
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (MainApplication.getInstance().currentActivity()
                                    .selfCheckPermission(Manifest.permission.CALL_PHONE,
                                            "需要拨打电话的权限", 505)) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:" + phoneNumber));
                                context.startActivity(intent);
                            }
                        } catch (SecurityException e) {
                            ToastHelper.show(context,
                                    "拨打电话的权限被禁止，请到设置里打开。");
                        } catch (Exception e) {
                            ToastHelper.show(context, "拨打电话失败");
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(true).setMsg(phoneNumber).setTitle("确认拨打电话");
        dialog.show();
    }

    /**
     * Returns an empty string only when userInfo has been set to null.
     */
    public static String getUserToken() {
        if (userInfo != null) {
            return userInfo.getT();
        }
        return "";
    }

    public static boolean isLogin() {
        return userInfo != null && !StringExt.isNullOrEmpty(userInfo.userid);
    }

}

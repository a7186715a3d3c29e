/*
 * Links a phone number to a WeChat login. The openid arrives in the CODE intent extra. The user
 * first requests an SMS code and then submits phone, code and openid together. The SMS button is
 * disabled while a request is pending and reset on any failure, and a countdown starts after a
 * confirmed send. A LoginResponse updates the global user info, returns RESULT_OK, finishes, and
 * then registers the push service.
 */
package com.cyvinia.tech.project.ui.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.NetworkCallBack;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.CountDownButtonHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.jpush.PushLocalManager;
import com.cyvinia.tech.project.request.personal.SMSCodeRequest;
import com.cyvinia.tech.project.request.personal.WeChatBindRequest;
import com.cyvinia.tech.project.response.LoginResponse;
import com.cyvinia.tech.project.response.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_phone_layout)
public class ActivityBindPhone extends NetWrapperActivity {
    /**
     * Intent-extra key; the value read under it is stored as mOpenId and sent as the openid.
     */
    public static String CODE = "ActivityBindPhone.code";

    private static String TAG = "ActivityBindPhone";

    private String mOpenId;
    @ViewInject(R.id.input_user_name)
    private EditText mUserName;

    @ViewInject(R.id.user_v_code)
    private EditText mVCode;

    @ViewInject(R.id.paypwd_vcode_btn)
    private Button mBtnCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitData();
    }

    private void onInitData() {
        // mOpenId is null when the extra is missing.
        mOpenId = getIntent().getStringExtra(CODE);
    }

    @Event(R.id.paypwd_vcode_btn)
    private void onGetVsCodeClick(View sender) {
        String phone = mUserName.getText().toString().trim();
        if(StringExt.isNullOrEmpty(phone)) {
            ToastHelper.show(this, "手机号不能为空");
            return;
        }

        // Both checks run before the button is disabled, so invalid input leaves it usable.
        if(!StringExt.isMobileNO(phone)) {
            ToastHelper.show(this, "非法的手机号");
            return;
        }

        // Disabling immediately prevents repeated SMS requests while one is pending.
        mBtnCode.setEnabled(false);
        mBtnCode.setText("正在发送");
        SMSCodeRequest code = new SMSCodeRequest(SMSCodeRequest.CodeType.TYPE_BIND_WECHAT);
        code.setPhone(phone);
        // Uses its own callback with the raw string, so this response never reaches the activity's
        // onSuccess.
        HttpUtil.httpGet(code, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SimpleResponse resp = new SimpleResponse();
                try {
                    // The body is parsed as a SimpleResponse; a server-side failure shows the
                    // server's message and resets the button.
                    resp.parsorData(new JSONObject(result));
                    if(!resp.isSuccess()) {
                        ToastHelper.show(ActivityBindPhone.this, resp.message);
                        mBtnCode.setEnabled(true);
                        mBtnCode.setText("获取验证码");
                        return;
                    }
                    else {
                        mVCode.requestFocus();
                        ToastHelper.show(ActivityBindPhone.this, "验证码发送成功。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show(ActivityBindPhone.this, "验证码发送失败");
                    mBtnCode.setEnabled(true);
                    mBtnCode.setText("获取验证码");
                    return;
                }

                // The countdown starts only after a confirmed send; its finish listener restores
                // the button's label.
                CountDownButtonHelper helper = new CountDownButtonHelper(mBtnCode, "", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        mBtnCode.setText("获取验证码");
                    }
                });
                helper.start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogExt.e(TAG, "onError");
                // Network errors and cancellations restore the button, while onFinished only logs
                // so it leaves the countdown alone.
                mBtnCode.setEnabled(true);
                mBtnCode.setText("获取验证码");
            }

            @Override
            public void onCancelled() {
                LogExt.e(TAG, "onCancelled");
                mBtnCode.setEnabled(true);
                mBtnCode.setText("获取验证码");
            }

            @Override
            public void onFinished() {
                LogExt.e(TAG, "onFinished");
            }
        });
    }

    @Event(R.id.bind_phone_submit_btn)
    private void onBindClick(View sender) {
        // Unlike the SMS request, these values are not trimmed, and the phone is only checked for
        // being non-empty.
        String phone = mUserName.getText().toString();
        String code = mVCode.getText().toString();

        if(StringExt.isNullOrEmpty(phone)) {
            ToastHelper.show(this, "手机号码不能为空");
            return;
        }

        if(StringExt.isNullOrEmpty(code)) {
            ToastHelper.show(this, "验证码不能为空");
            return;
        }

        WeChatBindRequest request = new WeChatBindRequest();
        request.code = code;
        request.openid = mOpenId;
        request.setPhone(phone);
        showLoadingDlg();
        // The LoginResponse is handled by onSuccess below.
        HttpUtil.httpPost(request, this, LoginResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        if(!super.onSuccess(responseBase)) {
            return false;
        }

        if(responseBase instanceof LoginResponse) {
            hideInputMethod();
            LoginResponse response= (LoginResponse)responseBase;
            // The global user info is updated before the result is set. registerPushService runs
            // after finish(), because finish does not end this method.
            Constant.userInfo.updateNewUserInfo(response.bodyInfo);
            setResult(Activity.RESULT_OK);
            finish();
            PushLocalManager.registerPushService();
        }

        return true;
    }
}

/*
 * Resets or changes an account password with an SMS code. The launching intent picks the mode.
 * onVsCode asks the server to send a code to the resolved phone, and onRegCode validates the input
 * and sends the reset request, whose reply arrives in onSuccess. The flag read in initData is
 * shared state: getPhone uses it to choose between the stored user info and the visible input box,
 * so initData must run before either button handler. On a successful reply the user info is saved
 * and the activity returns RESULT_OK to its caller.
 */
package com.cyvinia.tech.project.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.cyvinia.tech.project.request.ResetPwdRequest;
import com.cyvinia.tech.project.request.personal.SMSCodeRequest;
import com.cyvinia.tech.project.response.LoginResponse;
import com.cyvinia.tech.project.response.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 重置密码界面
 */
@ContentView(R.layout.activity_reset_pwd)
public class ActivityFindPassword extends NetWrapperActivity {

    private static String TAG = "ResetPwdActivity";

    /**
     * 是否是修改密码操作
     */
    public static String ISFORCHANGE_PWD = "ResetPwdActivity.changepwd";
    /**
     * 页面标题
     */
    public static String PAGE_TITLE = "ResetPwdActivity.title";

    /**
     * 是否是更改密码，必须在登陆状态下才可以
     */
    private boolean forChangePwd = true;

    /**
     * Shows the masked stored phone in change mode and is hidden in reset mode.
     */
    @ViewInject(R.id.reset_txt_phone)
    private TextView mOrgPhone;

    /**
     * Editable phone input used only in reset mode; in change mode it is hidden and getPhone
     * ignores it.
     */
    @ViewInject(R.id.reg_edit_phone)
    private EditText mPhone;

    @ViewInject(R.id.reg_edit_code)
    private EditText mCode;

    @ViewInject(R.id.reg_edit_pwd)
    private EditText mPwd;

    @ViewInject(R.id.reg_btn_code)
    private Button mBtnCode;

    @ViewInject(R.id.tv_sub_title)
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    private void initData() {
        // Defaults to change mode when the extra is absent; ActivityLogin's forgot-password path
        // passes false explicitly to get reset mode.
        forChangePwd = getIntent().getBooleanExtra(ISFORCHANGE_PWD, true);
        String strTitle = getIntent().getStringExtra(PAGE_TITLE);
        mTitle.setText(strTitle);

        if (forChangePwd) {
            // Change mode takes the phone from Constant.userInfo, so that object is expected to
            // hold the current user here.
            mOrgPhone.setText(Constant.userInfo.getMaskPhone());
            mPhone.setVisibility(View.GONE);
        } else {
            mOrgPhone.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves both buttons, dispatched by view id; xUtils binds it through the
     * annotation.
     */
    @Event(value = {R.id.reg_btn_reg, R.id.reg_btn_code}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_btn_reg:
                onRegCode();
                break;
            case R.id.reg_btn_code:
                onVsCode();
                break;
            default:
                break;
        }
    }

    /**
     * 验证码获取
     */
    private void onVsCode() {
        String phone = getPhone();
        // onRegCode uses the same getPhone source, so the code is requested for the same phone
        // that the reset request will name.
        if (!StringExt.isMobileNO(phone)) {
            ToastHelper.show(this, "非法的手机号");
            return;
        }

        SMSCodeRequest smsCodeRequest = new SMSCodeRequest(SMSCodeRequest.CodeType.TYPE_FOUND_PWD);
        smsCodeRequest.setPhone(phone);
        // The button is disabled before the request so repeated taps cannot send several SMS;
        // every failure branch below re-enables it and restores the label.
        mBtnCode.setEnabled(false);
        mBtnCode.setText("正在发送");
        HttpUtil.httpGet(smsCodeRequest, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                LogExt.e(TAG, responseInfo);

                SimpleResponse response = new SimpleResponse();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // The body is parsed as JSON into a SimpleResponse, and a parse error is
                    // treated like a failed send.
                    response.parsorData(jsonObject);

                    if (!response.isSuccess()) {
                        ToastHelper.show(ActivityFindPassword.this, response.message);
                        mBtnCode.setEnabled(true);
                        mBtnCode.setText("获取验证码");
                        return;
                    } else {
                        ToastHelper.show(ActivityFindPassword.this, "验证码发送成功。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show(ActivityFindPassword.this, "验证码发送失败");
                    mBtnCode.setEnabled(true);
                    mBtnCode.setText("获取验证码");
                    return;
                }

                // The countdown starts only after the server confirms the send, and its finish
                // listener restores the label.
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
                // Nothing to restore here, because each terminal branch above has already reset
                // the button.
                LogExt.e(TAG, "onFinished");
            }
        });
    }

    /**
     * Returns the stored account phone in change mode and the typed text, untrimmed, in reset
     * mode.
     */
    private String getPhone() {
        if (forChangePwd) {
            return Constant.userInfo.getPhone();
        } else {
            return mPhone.getText().toString();
        }
    }


    /**
     * 点击注册时的处理
     */
    private void onRegCode() {
        // The checks run in order and stop at the first failure: empty code, non-digit code,
        // length other than 4, then empty password. For example, "12a4" fails the digit check and
        // "123" fails the length check. The phone is not validated again here.
        String phone = getPhone();
        String vCode = mCode.getText().toString();
        String pwd = mPwd.getText().toString();

        if (StringExt.isNullOrEmpty(vCode)) {
            ToastHelper.show(ActivityFindPassword.this, "验证码不能为空。");
            return;
        }
        if (!TextUtils.isDigitsOnly(vCode)) {
            ToastHelper.show(ActivityFindPassword.this, "验证码必须为数字。");
            return;
        }

        if (vCode.length() != 4) {
            ToastHelper.show(ActivityFindPassword.this, "验证码长度必须为4位。");
            return;
        }
        if (StringExt.isNullOrEmpty(pwd)) {
            ToastHelper.show(ActivityFindPassword.this, "密码不能为空。");
            return;
        }

        ResetPwdRequest request = new ResetPwdRequest();
        request.setPhone(phone);
        request.setPwd(pwd);
        request.vcode = vCode;
        // Whatever setPwd stored in request.pwd is copied into the shared user info before
        // sending, so it is set even if the request later fails.
        Constant.userInfo.encodePwd = request.pwd;

        showLoadingDlg();
        // The reply is parsed as LoginResponse and delivered to this activity's onSuccess.
        HttpUtil.httpGet(request, this, LoginResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        // The base handler's return value is ignored; only isSuccess decides whether to save and
        // close.
        super.onSuccess(responseBase);
        if (responseBase.isSuccess()) {
            if (forChangePwd) {
                ToastHelper.show(ActivityFindPassword.this, "密码更改成功。");
            } else {
                ToastHelper.show(ActivityFindPassword.this, "密码重置成功。");
            }
            // Persists the user info, including the encodePwd set in onRegCode, before returning
            // RESULT_OK. ActivityLogin's onActivityResult then checks for a stored user id.
            Constant.userInfo.saveUserInfo();
            setResult(RESULT_OK);
            finish();
        }

        // Returns true whether or not the reset succeeded.
        return true;
    }
}

/*
 * Registration screen. The user enters a phone number, asks for an SMS code, and then submits
 * phone, code and password after accepting the registration agreement. Code requests use an inline
 * callback that locks the code button, restores it on every failure path, and starts a countdown
 * on success. Registration uses this activity as the network callback. Its onSuccess stores the
 * password and the returned user info in the global Constant.userInfo, then closes with RESULT_OK.
 * The shared RegisterRequest field links the submit step to the success handler, which reads the
 * password back from it.
 */
package com.cyvinia.tech.project.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.cyvinia.tech.project.common.HLLConstant;
import com.cyvinia.tech.project.request.RegisterRequest;
import com.cyvinia.tech.project.request.personal.SMSCodeRequest;
import com.cyvinia.tech.project.response.LoginResponse;
import com.cyvinia.tech.project.response.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_layout)
public class ActivityRegister extends NetWrapperActivity {

    @ViewInject(R.id.reg_edit_phone)
    private EditText mPhone;

    @ViewInject(R.id.reg_edit_pwd)
    private EditText mPwd;

    @ViewInject(R.id.reg_btn_code)
    private Button mBtnCode;

    @ViewInject(R.id.reg_edit_code)
    private EditText mVsCode;

    @ViewInject(R.id.rb_reg_rule)
    private CheckBox mCbRegRule;

    private String TAG = "ActivityRegister";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One handler serves all three clickable ids; ids not listed in the annotation never reach
     * this switch.
     */
    @Event(type = View.OnClickListener.class, value = { R.id.reg_btn_code, R.id.reg_btn_reg, R.id.txt_user_deal })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_btn_code:
                onVsCode();
                break;
            case R.id.reg_btn_reg:
                onRegBtn();
                break;
            case R.id.txt_user_deal:
                Constant.gotoWebView(this, HLLConstant.URL_REGISTER, "用户注册协议");
                break;
        }
    }

    /**
     * Validates the phone locally before any network call, so an invalid number only shows a toast
     * and leaves the button untouched.
     */
    private void onVsCode() {
        String phone = mPhone.getText().toString();
        if (!StringExt.isMobileNO(phone)) {
            ToastHelper.show(this, "非法的手机号");
            return;
        }

        // The button is disabled before the request is sent, so repeated taps cannot fire more
        // code requests while one is pending.
        mBtnCode.setEnabled(false);
        mBtnCode.setText("正在发送");

        SMSCodeRequest request = new SMSCodeRequest(SMSCodeRequest.CodeType.TYPE_REGISTER);
        request.setPhone(phone);
        HttpUtil.httpGet(request, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                SimpleResponse response = new SimpleResponse();
                // A server rejection and an unparsable body are handled alike: toast, re-enable
                // the button, restore its label, and return before the countdown starts.
                try {
                    response.parsorData(new JSONObject(s));
                    if (!response.isSuccess()) {
                        ToastHelper.show(ActivityRegister.this, response.message);
                        mBtnCode.setEnabled(true);
                        mBtnCode.setText("获取验证码");
                        return;
                    }
                    ToastHelper.show(ActivityRegister.this, "验证码发送成功。");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show(ActivityRegister.this, "验证码发送失败");
                    mBtnCode.setEnabled(true);
                    mBtnCode.setText("获取验证码");
                    return;
                }

                // This is reached only after a successful send. The still-disabled button goes to
                // CountDownButtonHelper with 60 and 1, and the finish listener resets only the
                // label text, not the enabled state.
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
            public void onError(Throwable throwable, boolean b) {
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
                LogExt.e(TAG, "onFinished");
            }
        });
    }

    /**
     * Shared between onRegBtn and onSuccess: each submit overwrites its fields, and onSuccess
     * reads request.pwd from it, so it always reflects the latest submission.
     */
    RegisterRequest request = new RegisterRequest();

    /**
     * Checks run in order (phone, code, password, agreement box), and the first failure toasts and
     * stops. Only when all pass is the loading dialog shown and the request sent.
     */
    private void onRegBtn() {
        String phone = mPhone.getText().toString();
        String code = mVsCode.getText().toString();
        String pwd = mPwd.getText().toString();

        if (!StringExt.isMobileNO(phone)) {
            ToastHelper.show(this, "非法的手机号");
            return;
        }
        if (StringExt.isNullOrEmpty(code)) {
            ToastHelper.show(this, "验证码不能为空");
            return;
        }

        if (StringExt.isNullOrEmpty(pwd)) {
            ToastHelper.show(this, "密码不能为空");
            return;
        }

        if (!mCbRegRule.isChecked()) {
            ToastHelper.show(this, "请您阅读并选择同意《用户注册协议》");
            return;
        }

        request.setPhone(phone);
        request.setPwd(pwd);
        request.code = code;

        showLoadingDlg();
        // The response is parsed as LoginResponse and delivered to this activity's onSuccess.
        HttpUtil.httpGet(request, this, LoginResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        // The base class decides whether the response counts as success; a false result is passed
        // straight back and nothing below runs.
        if (!super.onSuccess(responseBase))
            return false;

        hideInputMethod();

        if (responseBase instanceof LoginResponse) {
            LoginResponse loginResponse = (LoginResponse) responseBase;
            // The password comes from the request object as set by setPwd, not from the edit text,
            // so it matches what was sent.
            Constant.userInfo.encodePwd = request.pwd;
            Constant.userInfo.updateNewUserInfo(loginResponse.bodyInfo);
            // RESULT_OK tells the launching screen that registration completed and user info was
            // updated.
            setResult(RESULT_OK);
            finish();
        }

        return true;
    }
}

/*
 * Screen for resetting the payment password with an SMS code. The code button sends an
 * SMSCodeRequest of type TYPE_PAY_PWD to the logged-in user's phone through its own callback and
 * then runs a countdown on the button. Confirm validates both password fields and the code, then
 * posts a ResetPayPwdRequest whose reply is handled by onSuccess. Only the masked phone is
 * displayed.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.app.Activity;
import android.os.Bundle;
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
import com.cyvinia.tech.project.request.ResetPayPwdRequest;
import com.cyvinia.tech.project.request.personal.SMSCodeRequest;
import com.cyvinia.tech.project.response.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改支付密码
 *
 */
@ContentView(R.layout.activity_modify_paypwd)
public class ActivityModifyPayPwd extends NetWrapperActivity {
    private static final String TAG = "ActivityModifyPayPwd";

    @ViewInject(R.id.paypwd_phone_info)
    private TextView mPhoneInfo;

    @ViewInject(R.id.paypwd_vcode_btn)
    private Button mBtnCode;

    @ViewInject(R.id.paypwd_first_pwd)
    private EditText mFirstPwd;

    @ViewInject(R.id.paypwd_second_pwd)
    private EditText mSecondPwd;

    @ViewInject(R.id.paypwd_v_code)
    private EditText mVCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Constant.userInfo must already be set when this screen opens; only the masked form of
        // the phone is shown.
        mPhoneInfo.setText("手机号: " + Constant.userInfo.getMaskPhone());
    }

    @Event(type = View.OnClickListener.class, value = R.id.paypwd_vcode_btn)
    private void onCodeBtnClick(View view) {
        String phone = Constant.userInfo.getPhone();
        // The button is disabled before sending so repeated taps cannot fire more requests; a
        // server-side failure or a network error re-enables it.
        mBtnCode.setEnabled(false);
        mBtnCode.setText("正在发送");

        SMSCodeRequest request = new SMSCodeRequest(SMSCodeRequest.CodeType.TYPE_PAY_PWD);
        request.setPhone(phone);

        HttpUtil.httpGet(request, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SimpleResponse response = new SimpleResponse();
                try {
                    JSONObject jb = new JSONObject(result);
                    // The raw string is parsed here rather than by a typed callback, so success is
                    // judged by SimpleResponse.isSuccess.
                    response.parsorData(jb);
                    if (!response.isSuccess()) {
                        ToastHelper.show(ActivityModifyPayPwd.this, response.message);
                        mBtnCode.setEnabled(true);
                        mBtnCode.setText("获取验证码");
                        return;
                    } else {
                        ToastHelper.show(ActivityModifyPayPwd.this, "验证码发送成功。");
                    }
                } catch (JSONException e) {
                    // A JSON parse error is only printed and falls through to the countdown,
                    // leaving the button under the helper's control.
                    e.printStackTrace();
                }
                // The countdown helper takes over the button; when it finishes, the label goes
                // back to the get-code text.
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

            // Cancel and finish only log; they leave the button as it is.
            @Override
            public void onCancelled() {
                LogExt.e(TAG, "onCancelled");
            }

            @Override
            public void onFinished() {
                LogExt.e(TAG, "onFinished");
            }

        });
    }

    @Event(type = View.OnClickListener.class, value = R.id.paypwd_confirm_btn)
    private void onConfirmBtn(View view) {
        // Checks run in order: password present, exactly 6 characters after trim, equal to the
        // repeat, code present, exactly 4 characters; the first failure shows a toast and stops.
        // For example, "12345" stops at the length check before the two entries are compared.
        String payPwd = mFirstPwd.getText().toString().trim();
        String twicePwd = mSecondPwd.getText().toString().trim();

        if (StringExt.isNullOrEmpty(payPwd)) {
            ToastHelper.show(this, "支付密码不能为空");
            return;
        }

        if (payPwd.length() != 6) {
            ToastHelper.show(this, "支付密码必须为6位");
            return;
        }

        if (!payPwd.equals(twicePwd)) {
            ToastHelper.show(this, "2次密码不一致");
            return;
        }

        String vcode = mVCode.getText().toString().trim();
        if (StringExt.isNullOrEmpty(vcode)) {
            ToastHelper.show(this, "验证码不能为空");
            return;
        }

        if (vcode.length() != 4) {
            ToastHelper.show(this, "验证码长度必须为4位");
            return;
        }

        // Only the first password and the code are sent; the repeat is used solely for the
        // comparison above.
        ResetPayPwdRequest request = new ResetPayPwdRequest();
        request.setPay_pwd(payPwd);
        request.code = vcode;

        HttpUtil.httpPost(request, this, SimpleResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // On failure the base class result is returned and the screen stays open.
        if (!super.onSuccess(response)) {
            return false;
        }
        if (response instanceof SimpleResponse) {
            // On success the keyboard is hidden and RESULT_OK is returned without any toast.
            hideInputMethod();
            setResult(Activity.RESULT_OK);
            finish();
        }

        return true;
    }

}

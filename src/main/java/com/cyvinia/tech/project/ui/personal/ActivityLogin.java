/*
 * Logs a user in by one of three routes: phone plus SMS code, enterprise account plus password, or
 * a WeChat authorization whose code is picked up in onResume. Each route posts a request with this
 * activity as the callback. onSuccess then tells LoginResponse from WeiXinLoginResponse, updates
 * the shared user info, registers push and finishes with RESULT_OK. Whichever form is visible
 * decides both which request doLogin builds and the login type and name saved for the next launch,
 * which init reads back to restore that form. The register and forgot-password screens are started
 * for a result, and a RESULT_OK from them also closes this screen when a user id exists.
 */
package com.cyvinia.tech.project.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LocalSettingHelper;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.NetworkCallBack;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.CountDownButtonHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.HLLConstant;
import com.cyvinia.tech.project.common.JPushConstant;
import com.cyvinia.tech.project.jpush.PushLocalManager;
import com.cyvinia.tech.project.request.LoginRequest;
import com.cyvinia.tech.project.request.NewLoginRequest;
import com.cyvinia.tech.project.request.login.WeChatLoginRequest;
import com.cyvinia.tech.project.request.personal.SMSCodeRequest;
import com.cyvinia.tech.project.response.LoginResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.login.WeiXinLoginResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.wallet.wechatpay.WeChatConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户登录界面
 */
@ContentView(R.layout.activity_login_layout)
public class ActivityLogin extends NetWrapperActivity {

    /**
     * Request codes for the child screens; onActivityResult does not check them and looks only at
     * the result code.
     */
    private static final int REQUEST_REGISTER_CODE = 1001;
    private static final int REQUEST_FORGOT_CODE = 1002;
    public static final int REQUEST_LOGIN = 1200;

    private static final String TAG = "ActivityLogin";

    /**
     * Preference keys. As written in onSuccess, the type is 1 for the enterprise form and 0 for
     * the phone form, and the name is the text from that form.
     */
    private static final String KEY_LOGIN_TYPE = "ActivityLogin.userinfo.login_type";
    private static final String KEY_LOGIN_NAME = "ActivityLogin.userinfo.login_name";

    @ViewInject(R.id.input_user_name)
    private EditText mUserName;

    /**
     * 手机登陆模块
     */
    @ViewInject(R.id.phone_login_layout)
    private View mPhoneLoginLayout;

    /**
     * 企业登陆模块
     */
    @ViewInject(R.id.enter_login_layout)
    private View mEnterLoginLayout;

    @ViewInject(R.id.input_enter_user_name)
    private ClearEditText mEnterName;

    @ViewInject(R.id.user_ent_pwd)
    private ClearEditText mEnterPwd;

    @ViewInject(R.id.login_switch_btn)
    private Button mTypeSwitchBtn;

    @ViewInject(R.id.user_v_code)
    private EditText mVCode;//用户验证码编辑框

    @ViewInject(R.id.paypwd_vcode_btn)
    private Button mBtnCode;

    @ViewInject(R.id.rb_reg_rule)
    private CheckBox mCheckRb;

    @ViewInject(R.id.login_layout_wechat)
    private Button mWeChatBtn;

    //app配置修改
    @ViewInject(R.id.test_layout)
    private LinearLayout mTestLayout;

    @ViewInject(R.id.edit_service_url)
    private EditText mUrlEdit;

    /**
     * Set when a WeChat auth request is sent, so only the next onResume looks for a returned code.
     */
    private boolean startForLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        // Resets the push alias on entry; onSuccess registers push again once a login succeeds.
        JPushConstant.setAlias(ActivityLogin.this, "");

        init();

        mUrlEdit.setText("");
        mTestLayout.setVisibility(View.GONE);
    }

    private void init() {
        // -1 means nothing was saved. In that case, or when the saved name is empty, the default
        // form stays as laid out.
        int loginType = LocalSettingHelper.getIntSharePreferValue(KEY_LOGIN_TYPE, -1);

        if (loginType == -1) {
            return;
        }

        String strLoginName = LocalSettingHelper.getStringSharePreferValue(KEY_LOGIN_NAME, "");
        if (StringExt.isNullOrEmpty(strLoginName)) {
            return;
        }

        // Type 1 restores the enterprise form with the saved name, and any other type fills the
        // phone field; this mirrors the enterprise branch of the toggle in onClick.
        if (loginType == 1) {
            mEnterLoginLayout.setVisibility(View.VISIBLE);
            mPhoneLoginLayout.setVisibility(View.GONE);
            mTypeSwitchBtn.setText("切换为手机号码登录");
            mWeChatBtn.setVisibility(View.INVISIBLE);
            mEnterName.setText(strLoginName);
        } else {
            mUserName.setText(strLoginName);
        }
    }

    /**
     * Handles the toggle, login, register and forgot-password taps by view id.
     */
    @Event({R.id.login_switch_btn, R.id.login_layout_login, R.id.txt_no_account, R.id.txt_forgot_pwd})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout_login:
                doLogin();
                break;
            case R.id.login_switch_btn: { // 切换登录类型
                // The toggle keys off the enterprise form's visibility. In enterprise mode the
                // WeChat button is INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                if (mEnterLoginLayout.getVisibility() == View.VISIBLE) {
                    mEnterLoginLayout.setVisibility(View.GONE);
                    mPhoneLoginLayout.setVisibility(View.VISIBLE);
                    mTypeSwitchBtn.setText("切换为企业账号登录");
                    mWeChatBtn.setVisibility(View.VISIBLE);
                } else {
                    mEnterLoginLayout.setVisibility(View.VISIBLE);
                    mPhoneLoginLayout.setVisibility(View.GONE);
                    mTypeSwitchBtn.setText("切换为手机号码登录");
                    mWeChatBtn.setVisibility(View.INVISIBLE);
                }

                break;
            }
            case R.id.txt_no_account: {
                //注册
                startActivityForResult(new Intent(this, ActivityRegister.class), REQUEST_REGISTER_CODE);
                break;
            }
            case R.id.txt_forgot_pwd:
                //忘记密码
                Intent it = new Intent(this, ActivityFindPassword.class);
                // Passing false opens ActivityFindPassword in reset mode, where the user types the
                // phone.
                it.putExtra(ActivityFindPassword.ISFORCHANGE_PWD, false);
                it.putExtra(ActivityFindPassword.PAGE_TITLE, "忘记密码");
                startActivityForResult(it, REQUEST_FORGOT_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 登录处理
     */
    private void doLogin() {
        // The agreement checkbox gates every login route, including the WeChat one in
        // onWeChatClick.
        if (!mCheckRb.isChecked()) {
            ToastHelper.show(ActivityLogin.this, "请先阅读并同意用户注册协议");
            return;
        }

        // A visible phone form selects SMS-code login; otherwise the enterprise name and password
        // route is used.
        if (mPhoneLoginLayout.getVisibility() == View.VISIBLE) {
            String userName = mUserName.getText().toString().trim();
            String code = mVCode.getText().toString().trim();
            if (StringExt.isNullOrEmpty(userName)) {
                ToastHelper.show(ActivityLogin.this, "手机号码不能为空");
                return;
            }

            if (!StringExt.isMobileNO(userName)) {
                ToastHelper.show(ActivityLogin.this, "非法的手机号");
                return;
            }

            // The code is checked only for emptiness here; there is no digit or length check as on
            // the reset screen.
            if (StringExt.isNullOrEmpty(code)) {
                ToastHelper.show(ActivityLogin.this, "验证码不能为空");
                return;
            }

            LoginRequest request = new LoginRequest();
            request.setPhone(userName);
            request.code = code;

            showLoadingDlg();
            // Posts the request; the parsed LoginResponse is delivered to onSuccess below.
            HttpUtil.httpPost(request, this, LoginResponse.class);
        } else {
            namePwdLogin();
        }
    }

    private void namePwdLogin() {
        // Name and password are sent untrimmed, unlike the phone and code fields.
        String name = mEnterName.getText().toString();
        String pwd = mEnterPwd.getText().toString();

        if (StringExt.isNullOrEmpty(name)) {
            ToastHelper.show(ActivityLogin.this, "请输入企业账号");
            return;
        }

        if (StringExt.isNullOrEmpty(pwd)) {
            ToastHelper.show(ActivityLogin.this, "请输入账号密码");
            return;
        }

        NewLoginRequest request = new NewLoginRequest();
        request.username = name;
        request.pwd = pwd;

        showLoadingDlg();
        HttpUtil.httpPost(request, ActivityLogin.this, LoginResponse.class);
    }

    /**
     * 登录成功回调，返回新的身份信息
     */
    @Override
    public boolean onSuccess(ResponseBase responseBase) {

        // If the base handler returns false, processing stops and false is passed back.
        if (!super.onSuccess(responseBase)) {
            return false;
        }

        LogExt.e(TAG, responseBase.message);
        if (responseBase instanceof LoginResponse) {
            hideInputMethod();
            LoginResponse loginResponse = (LoginResponse) responseBase;
            //成功存储
            int loginType = 0;
            String loginName;
            // The saved type and name come from the form visible now, so the next launch reopens
            // the same form. For example, a phone login saves type 0 with the typed number.
            if (mEnterLoginLayout.getVisibility() == View.VISIBLE) {
                loginType = 1;
                loginName = mEnterName.getText().toString();
            } else {
                loginName = mUserName.getText().toString();
            }

            LocalSettingHelper.setStringSharePreferValue(KEY_LOGIN_NAME, loginName);
            LocalSettingHelper.setIntSharePreferValue(KEY_LOGIN_TYPE, loginType);

            // Updates the shared user info before finishing, then registers push for the new user.
            Constant.userInfo.updateNewUserInfo(loginResponse.bodyInfo);
            setResult(RESULT_OK);
            finish();
            PushLocalManager.registerPushService();
        } else if (responseBase instanceof WeiXinLoginResponse) {
            hideInputMethod();
            WeiXinLoginResponse loginResponse = (WeiXinLoginResponse) responseBase;

            // A bind_status of "0" sends the user to bind a phone using the openid; any other
            // value completes the login directly.
            if ("0".equals(loginResponse.bind_status)) {
                gotoBindPhonePage(loginResponse.openid);
            } else {
                Constant.userInfo.updateNewUserInfo(loginResponse.bodyInfo);
                setResult(RESULT_OK);
                finish();
                PushLocalManager.registerPushService();
            }
        }

        return true;
    }

    private void gotoBindPhonePage(String openId) {
        Intent intent = new Intent(this, ActivityBindPhone.class);
        intent.putExtra(ActivityBindPhone.CODE, openId);
        // Request code 102 comes back through onActivityResult, which finishes this screen on
        // RESULT_OK once a user id is stored.
        this.startActivityForResult(intent, 102);
    }

    @Override
    protected void onBackButtonPress() {
        // Sets RESULT_CANCELED before the base back handling, then opens the main screen.
        setResult(RESULT_CANCELED);
        super.onBackButtonPress();

        gotoMain();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();

        gotoMain();
    }

    private void gotoMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        // CLEAR_TOP reuses a main activity already in the task and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 如果注册成功或者是重置密码成功则db更新完身份信息，直接返回主页
         */
        if (resultCode == RESULT_OK) {
            // A RESULT_OK from any child screen completes login only if a user id is now stored;
            // otherwise the user stays here to retry. Other result codes are ignored.
            if (StringExt.isNullOrEmpty(Constant.getUserId())) {
                //没有成功，请重试。
                return;
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.paypwd_vcode_btn)
    private void onCodeBtnClick(View v) {
        // Requests an SMS code for the phone typed in the phone form, using the register code
        // type.
        String userName = mUserName.getText().toString().trim();
        if (StringExt.isNullOrEmpty(userName)) {
            ToastHelper.show(ActivityLogin.this, "手机号不能为空");
            return;
        }

        if (!StringExt.isMobileNO(userName)) {
            ToastHelper.show(ActivityLogin.this, "非法的手机号");
            return;
        }
        // The button is disabled before sending; each failure branch below re-enables it and
        // restores the label.
        mBtnCode.setEnabled(false);
        mBtnCode.setText("正在发送");
        SMSCodeRequest smsCodeRequest = new SMSCodeRequest(SMSCodeRequest.CodeType.TYPE_REGISTER);
        smsCodeRequest.setPhone(userName);
        HttpUtil.httpGet(smsCodeRequest, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                SimpleResponse response = new SimpleResponse();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    response.parsorData(jsonObject);

                    if (!response.isSuccess()) {
                        ToastHelper.show(ActivityLogin.this, response.message);
                        mBtnCode.setEnabled(true);
                        mBtnCode.setText("获取验证码");
                        return;
                    } else {
                        // Moves focus to the code box once the send is confirmed, before the
                        // countdown starts.
                        mVCode.requestFocus();
                        ToastHelper.show(ActivityLogin.this, "验证码发送成功。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show(ActivityLogin.this, "验证码发送失败");
                    mBtnCode.setEnabled(true);
                    mBtnCode.setText("获取验证码");
                    return;
                }

                // The countdown runs only after a confirmed send, and its finish listener restores
                // the label.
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
                LogExt.e(TAG, "onFinished");
            }
        });

    }

    @Event(R.id.post_server_url)
    private void onConfirmClick(View v) {
        String url = mUrlEdit.getText().toString().trim();

        if (StringExt.isNullOrEmpty(url)) {
            ToastHelper.show(this, "请输入正确的url");
            return;
        }

        // Any text starting with "http" is accepted, https included, and it overwrites the shared
        // static base service address.
        if (!url.startsWith("http")) {
            ToastHelper.show(this, "请输入正确的url");
            return;
        }

        Constant.SERVICE_URI_BASE = url;
        ToastHelper.show(this, "设置服务器地址成功");
    }

    @Event(R.id.tv_agree_rule)
    private void onAgreeClick(View v) {
        // Opens the registration agreement page in the app's web view.
        Constant.gotoWebView(this, HLLConstant.URL_REGISTER, "用户注册协议");
    }

    @Event(R.id.login_layout_wechat)
    private void onWeChatClick(View v) {
        if (!mCheckRb.isChecked()) {
            ToastHelper.show(this, "请先阅读并同意用户注册协议");
            return;
        }

        // The auth request is handed to the WeChat app through the API, so the app must be
        // installed.
        if (!MainApplication.getInstance().getApi().isWXAppInstalled()) {
            ToastHelper.show(this, "请先安装微信客户端");
            return;
        }

        // send oauth request
        WeChatConstant.LOGIN_CODE = "";
        // Because LOGIN_CODE is cleared just above, onResume only sees a code set after this
        // request. The scope asks for user info, and the state is a fixed tag.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "hll_proj_wx_login";
        MainApplication.getInstance().getApi().sendReq(req);

        // Tells onResume to check for a returned code when the user comes back.
        startForLogin = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!startForLogin) {
            return;
        }
        // The flag is cleared on the first resume, so if no code arrived the attempt ends and the
        // user must tap again.
        startForLogin = false;
        if (StringExt.isNullOrEmpty(WeChatConstant.LOGIN_CODE)) {
            return;
        }

        WeChatLoginRequest weChatLoginRequest = new WeChatLoginRequest();
        weChatLoginRequest.weixin_code = WeChatConstant.LOGIN_CODE;
        showLoadingDlg();
        // The reply arrives in onSuccess as a WeiXinLoginResponse.
        HttpUtil.httpPost(weChatLoginRequest, this, WeiXinLoginResponse.class);
    }
}

/*
 * Runs each account flow through the app's own screens, with AppHost typing and clicking and SMS
 * codes read from StubServer.smsCode. The checks read the latest toast, Constant.isLogin and
 * Constant.userInfo, and each screen's result code and finishing state. A child screen's result is
 * handed to its parent by hand with receiveResult. Each test starts from a StubServer reset and a
 * new host, and tests that need an existing user sign in with host.signIn first.
 */
package com.cyvinia.tech.project.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.AuthInfoRequest;
import com.cyvinia.tech.project.response.AuthInfoResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.wallet.wechatpay.WeChatConstant;
import com.cyvinia.tech.project.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the app's own screens: SMS login, register, password login, reset, expiry, bind phone, bind WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AccountTest {
    /**
     * One number for every test; the reset before each test is what lets register use it again.
     */
    private static final String PHONE = "13800138001";
    private AppHost host;

    @Before
    public void setUp() {
        StubServer.reset();
        host = new AppHost(System.out, null);
    }

    /**
     * Null when no toast has been shown since Robolectric last reset the shadow.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in with name and password on the login screen's enterprise form. */
    private Activity passwordLogin(String name, String pwd) throws Exception {
        Activity login = host.open(ActivityLogin.class);
        // The switch button is tapped only when the enterprise form is hidden, since a later test
        // shows the screen can reopen on that form.
        if (login.findViewById(R.id.enter_login_layout).getVisibility() != android.view.View.VISIBLE) {
            host.click(R.id.login_switch_btn);
        }
        host.type(R.id.input_enter_user_name, name);
        host.type(R.id.user_ent_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.rb_reg_rule)).setChecked(true);
        host.click(R.id.login_layout_login);
        return login;
    }

    @Test
    public void smsLoginRefusesWrongCodeAndSignsInWithRightOne() throws Exception {
        Activity login = host.open(ActivityLogin.class);
        host.type(R.id.input_user_name, PHONE);
        host.click(R.id.paypwd_vcode_btn);
        String code = StubServer.smsCode(PHONE);
        host.type(R.id.user_v_code, code);
        ((CheckBox) login.findViewById(R.id.rb_reg_rule)).setChecked(false);
        host.click(R.id.login_layout_login);
        assertEquals("请先阅读并同意用户注册协议", toast());

        ((CheckBox) login.findViewById(R.id.rb_reg_rule)).setChecked(true);
        // A wrong code that differs from whatever StubServer issued: 0000 when the real code is
        // 9999, otherwise 9999.
        host.type(R.id.user_v_code, "9999".equals(code) ? "0000" : "9999");
        host.click(R.id.login_layout_login);
        assertEquals("验证码错误", toast());
        assertFalse(Constant.isLogin());
        assertFalse(login.isFinishing());

        host.type(R.id.user_v_code, code);
        host.click(R.id.login_layout_login);
        assertTrue(Constant.isLogin());
        assertEquals(PHONE, Constant.userInfo.getPhone());
        // A successful login sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerThenPasswordLoginRemembersEnterpriseForm() throws Exception {
        Activity first = host.open(ActivityLogin.class);
        // The no-account link starts the register screen; nextStarted captures the intent and
        // start opens it.
        host.click(R.id.txt_no_account);
        Intent toRegister = host.nextStarted();
        Activity reg = host.start(toRegister);
        assertTrue(reg instanceof ActivityRegister);
        host.type(R.id.reg_edit_phone, PHONE);
        host.click(R.id.reg_btn_code);
        host.type(R.id.reg_edit_code, StubServer.smsCode(PHONE));
        host.type(R.id.reg_edit_pwd, "secret1");
        ((CheckBox) reg.findViewById(R.id.rb_reg_rule)).setChecked(false);
        host.click(R.id.reg_btn_reg);
        assertEquals("请您阅读并选择同意《用户注册协议》", toast());
        ((CheckBox) reg.findViewById(R.id.rb_reg_rule)).setChecked(true);
        host.click(R.id.reg_btn_reg);
        assertTrue(reg.isFinishing());
        assertTrue(Constant.isLogin());
        // back on the login screen, a registered user closes it
        shadowOf(first).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());

        // Clearing the user info signs out locally, so the password logins below start logged out.
        Constant.userInfo.clearUserInfo();
        Activity login = passwordLogin(PHONE, "wrong");
        assertEquals("账号或密码错误", toast());
        assertFalse(Constant.isLogin());
        login = passwordLogin(PHONE, "secret1");
        assertTrue(Constant.isLogin());
        assertTrue(login.isFinishing());

        // the next login screen opens on the enterprise form with the name filled in
        Activity again = host.open(ActivityLogin.class);
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.enter_login_layout).getVisibility());
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.input_enter_user_name)).getText().toString());
    }

    @Test
    public void forgotPasswordSetsNewPasswordAndChecksCode() throws Exception {
        host.signIn(PHONE);
        Constant.userInfo.clearUserInfo();
        Activity login = host.open(ActivityLogin.class);
        host.click(R.id.txt_forgot_pwd);
        Intent toFind = host.nextStarted();
        Activity find = host.start(toFind);
        assertTrue(find instanceof ActivityFindPassword);
        assertEquals("忘记密码", ((TextView) find.findViewById(R.id.tv_sub_title)).getText().toString());
        host.type(R.id.reg_edit_phone, PHONE);
        host.click(R.id.reg_btn_code);
        host.type(R.id.reg_edit_pwd, "newpwd2");
        // A code with a letter trips the digits-only rule, and a three-digit code then trips the
        // four-digit length rule.
        host.type(R.id.reg_edit_code, "12a4");
        host.click(R.id.reg_btn_reg);
        assertEquals("验证码必须为数字。", toast());
        host.type(R.id.reg_edit_code, "123");
        host.click(R.id.reg_btn_reg);
        assertEquals("验证码长度必须为4位。", toast());

        host.type(R.id.reg_edit_code, StubServer.smsCode(PHONE));
        host.click(R.id.reg_btn_reg);
        assertEquals("密码重置成功。", toast());
        assertTrue(find.isFinishing());
        // a reset signs nobody in: the login screen stays for the new password
        shadowOf(login).receiveResult(toFind, Activity.RESULT_OK, null);
        // After a reset the login screen stays open, so the new password can be tried.
        assertFalse(login.isFinishing());

        passwordLogin(PHONE, "newpwd2");
        assertTrue(Constant.isLogin());
    }

    @Test
    public void expiredLoginLeadsToLoginFromScreenAndFragment() throws Exception {
        host.signIn(PHONE);
        // A token the server does not know makes the next authorised request fail as expired.
        Constant.userInfo.t = "not-a-token";

        host.open(ActivityPersonalAuth.class);
        assertEquals("登录信息已过期，请重新登录", toast());
        // Each expiry message is followed by a started login screen, read here from nextStarted.
        assertEquals(ActivityLogin.class.getName(), host.nextStarted().getComponent().getClassName());

        // Opening the main screen on the requirement tab makes its fragment send a request with
        // the bad token, which gives the second message.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra(ActivityMain.INIT_TYPE_KEY, ActivityMain.REQUIREMENT_ID));
        assertEquals("登录信息已失效，请重新登录", toast());
        assertEquals(ActivityLogin.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void bindPhoneSignsInWithCode() throws Exception {
        // CODE carries the value the bind request is made with.
        Activity bind = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityBindPhone.class)
                .putExtra(ActivityBindPhone.CODE, "wx-openid-1"));
        host.type(R.id.input_user_name, PHONE);
        host.click(R.id.paypwd_vcode_btn);
        assertEquals("验证码发送成功。", toast());
        // Submitting with an empty code is refused before any sign-in.
        host.click(R.id.bind_phone_submit_btn);
        assertEquals("验证码不能为空", toast());

        host.type(R.id.user_v_code, StubServer.smsCode(PHONE));
        host.click(R.id.bind_phone_submit_btn);
        assertTrue(Constant.isLogin());
        // A bind status of 1 marks the user as bound after the code is checked.
        assertEquals("1", Constant.userInfo.getBind_status());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void weChatIsBoundOnlyWhenTheUserGrantsIt() throws Exception {
        host.signIn(PHONE);
        // With BINDING set, a granted response ends in the bind toast and a bind status of 1, as
        // the checks below expect; LOGIN_CODE is emptied first.
        WeChatConstant.BINDING = true;
        WeChatConstant.LOGIN_CODE = "";
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // onResp is called directly on a created WXEntryActivity, standing in for the delivery the
        // SDK makes.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(denied);
        host.settle();
        assertTrue(entry.isFinishing());
        // A denial still finishes the entry screen, and the server's bind status stays 0.
        assertEquals("0", AppHost.call(host, new AuthInfoRequest(), AuthInfoResponse.class, false).bodyInfo.bind_status);

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(granted);
        host.settle();
        // BINDING is static, so it is set back to false before the asserts so that it does not
        // carry into later tests.
        WeChatConstant.BINDING = false;
        assertEquals("绑定成功", toast());
        assertEquals("1", AppHost.call(host, new AuthInfoRequest(), AuthInfoResponse.class, false).bodyInfo.bind_status);
    }
}

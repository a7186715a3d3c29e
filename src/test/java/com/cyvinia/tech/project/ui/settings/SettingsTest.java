/*
 * Tests the settings area against the stub server: logout, password change, the feedback form and
 * the paged invite list. Each test resets the server and builds a new host. Only some tests sign
 * in, so feedback is checked both signed out and signed in. Reflection reaches the stub's seed
 * data and a list widget's load-more listener. One test swaps the service base URL to make a
 * single page request fail.
 */
package com.cyvinia.tech.project.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.personal.ActivityFindPassword;
import com.cyvinia.tech.project.ui.personal.ActivityLogin;
import com.cyvinia.tech.project.ui.personal.ActivityPersonalAuth;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: logout, change of password, the feedback form whose text the server keeps, the invite list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SettingsTest {
    private static final String PHONE = "13800138003";
    private AppHost host;

    @Before
    public void setUp() {
        StubServer.reset();
        host = new AppHost(System.out, null);
    }

    @Test
    public void logoutClearsUserAndHidesButton() throws Exception {
        host.signIn(PHONE);
        // The user id and token are saved before logout, to be put back later to show the server
        // has ended that session too.
        String userid = Constant.userInfo.userid;
        String token = Constant.userInfo.t;
        Activity setting = host.open(ActivitySetting.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_login_out).getVisibility());
        host.click(R.id.btn_login_out);
        // Logout asks for confirmation; the positive button of the library alert dialog is clicked
        // directly.
        ShadowDialog.getLatestDialog().findViewById(com.solrevik.comlib.R.id.comlib_alert_btn_pos).performClick();
        host.settle();

        assertFalse(Constant.isLogin());
        // A newly built UserInfo is checked too, with its user id expected empty after logout.
        assertEquals("", new UserInfo().getUserid());
        assertEquals(ActivityMain.class.getName(), host.nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, host.open(ActivitySetting.class).findViewById(R.id.btn_login_out).getVisibility());

        // the server has ended the old session too
        Constant.userInfo.userid = userid;
        Constant.userInfo.t = token;
        // Opening the auth screen sends a request with the restored token; the expired-session
        // toast shows the server refused it.
        host.open(ActivityPersonalAuth.class);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordUsesSignedInPhone() throws Exception {
        host.signIn(PHONE);
        host.open(ActivitySetting.class);
        host.click(R.id.change_pwd_layout);
        Activity change = host.start(host.nextStarted());
        assertTrue(change instanceof ActivityFindPassword);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_sub_title)).getText().toString());
        // The signed-in phone is shown masked, its middle four digits starred: 13800138003 becomes
        // 138****8003.
        assertEquals("138****8003", ((TextView) change.findViewById(R.id.reset_txt_phone)).getText().toString());
        host.click(R.id.reg_btn_code);
        // The get-code click made the server issue a code for this phone, and the test reads it
        // back from the stub.
        host.type(R.id.reg_edit_code, StubServer.smsCode(PHONE));
        host.type(R.id.reg_edit_pwd, "changed3");
        host.click(R.id.reg_btn_reg);
        assertEquals("密码更改成功。", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        // the new password signs in on the login screen's name and password form
        Constant.userInfo.clearUserInfo();
        Activity login = host.open(ActivityLogin.class);
        // The switch button moves the login screen to its name and password form before typing.
        host.click(R.id.login_switch_btn);
        host.type(R.id.input_enter_user_name, PHONE);
        host.type(R.id.user_ent_pwd, "changed3");
        host.click(R.id.login_layout_login);
        assertTrue(Constant.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void feedbackIsCheckedThenKeptByServer() throws Exception {
        Activity feedback = host.open(ActivityFeedBack.class);
        // The checks run in order: content present, phone present, phone valid. Each click stops
        // at the first one that fails.
        host.click(R.id.setting_feed_back_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        host.type(R.id.feedback_content, "挖掘机报价太慢");
        // The counter shows the length typed over a limit of 200; the seven characters typed give
        // 7/200.
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.count_indicator)).getText().toString());
        host.click(R.id.setting_feed_back_submit);
        assertEquals("请留下您的手机号码", ShadowToast.getTextOfLatestToast());
        host.type(R.id.feedback_phone, "12345");
        host.click(R.id.setting_feed_back_submit);
        assertEquals("请输入的合法的手机号码", ShadowToast.getTextOfLatestToast());
        host.type(R.id.feedback_phone, "13900139000");
        host.click(R.id.setting_feed_back_submit);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        // signed in, the phone field is hidden and the user's own phone is sent
        host.signIn(PHONE);
        Activity second = host.open(ActivityFeedBack.class);
        assertEquals(View.GONE, second.findViewById(R.id.feedback_phone).getVisibility());
        host.type(R.id.feedback_content, "合同模板很好用");
        host.click(R.id.setting_feed_back_submit);

        // Both submissions are kept in order. The first carries the typed phone, and the second
        // carries the signed-in phone although its field was hidden.
        List<String> kept = StubServer.feedback();
        assertEquals(2, kept.size());
        assertTrue(kept.get(0), kept.get(0).contains("挖掘机报价太慢") && kept.get(0).contains("13900139000"));
        assertTrue(kept.get(1), kept.get(1).contains("合同模板很好用") && kept.get(1).contains(PHONE));
    }

    @Test
    public void feedbackDropsAnEmojiFromStyledText() throws Exception {
        Activity feedback = host.open(ActivityFeedBack.class);
        // Bold-styled text ending in an emoji written as a surrogate pair; the field is expected
        // to keep only the two characters before it.
        SpannableString styled = new SpannableString("好评\uD83D\uDE00");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) feedback.findViewById(R.id.feedback_content)).setText(styled);
        assertEquals("好评", ((TextView) feedback.findViewById(R.id.feedback_content)).getText().toString());
    }

    @Test
    public void inviteListAsksForAFailedPageAgain() throws Exception {
        host.signIn(PHONE);
        // fifteen invites: ten on page 1, five on page 2
        Field seed = StubServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JSONArray invites = ((JSONObject) seed.get(null)).getJSONObject("invite").getJSONArray("list");
        while (invites.length() < 15) {
            invites.put(new JSONObject(invites.getJSONObject(0).toString()));
        }
        ActivityInviteList list = (ActivityInviteList) host.open(ActivityInviteList.class);
        // The first page holds ten invites.
        assertEquals(10, list.mData.size());
        // XRecyclerView keeps its loading listener private, so it is read by reflection to call
        // onLoadMore without scrolling.
        Field listener = XRecyclerView.class.getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        XRecyclerView.LoadingListener more = (XRecyclerView.LoadingListener) listener.get(list.findViewById(R.id.main_list));

        // page 2 fails on the network, then is asked for again
        String base = Constant.SERVICE_URI_BASE;
        // Port 1 on the local host is not expected to answer, so this page 2 request fails; the
        // base is put back before the retry.
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:1/v3";
        more.onLoadMore();
        host.settle();
        Constant.SERVICE_URI_BASE = base;
        more.onLoadMore();
        host.settle();
        // After one failed load and one retry the list holds 15, so page 2 was fetched again and
        // added once.
        assertEquals(15, list.mData.size());
    }
}

/*
 * Robolectric tests of the wallet screens run against StubServer after a fresh sign-in. They cover
 * the balances, loan lists, a failed pull to refresh, bank card binding, pay password setup and
 * the two pay dialogs. Most tests start a screen with screen(), set field text with type() and
 * read the resulting toast with clickForToast(). send() goes around the screens and reads server
 * state back through HttpUtil, and StubServer.smsCode exposes the issued code.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.WalletDataRequest;
import com.cyvinia.tech.project.response.WalletDataResponse;
import com.cyvinia.tech.project.ui.dialog.DialogForPayTypeSelection;
import com.cyvinia.tech.project.ui.dialog.DialogPayPwdInput;
import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.RequestBase;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wallet, bank card, pay password, loans and the pay dialogs, through the app's screens on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WalletScreensTest {
    /**
     * Serves as the sign-in number and also as the valid number typed into the bank card form.
     */
    private static final String PHONE = "13900001111";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn(PHONE);
    }

    private Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Sets text straight on the view of the current screen, without key events.
     */
    private void type(int id, String text) {
        ((TextView) host.current.findViewById(id)).setText(text);
    }

    private String clickForToast(int id) {
        // Clearing old toasts first means the returned text can only come from this click.
        ShadowToast.reset();
        host.click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sends a request through HttpUtil as a screen does and returns the parsed answer. */
    private <T extends ResponseBase> T send(RequestBase request, Class<T> cls, boolean post) {
        // A one-element array lets the anonymous callback hand its result out. Only onSuccess
        // fills it, so on any error the method returns null.
        final ResponseBase[] out = new ResponseBase[1];
        FormatCallBack cb = new FormatCallBack() {
            public boolean onSuccess(ResponseBase r) { out[0] = r; return true; }
            public void onError(Throwable ex, boolean isOnCallback) { }
            public void onCancelled() { }
            public void onFinished() { }
        };
        if (post) {
            HttpUtil.httpPost(request, cb, cls);
        } else {
            HttpUtil.httpGet(request, cb, cls);
        }
        // settle lets the asynchronous request finish and its callback run before out[0] is read.
        host.settle();
        return cls.cast(out[0]);
    }

    @Test
    public void walletShowsBalancesAndLoansListTheStandInsData() throws Exception {
        host.start(screen(ActivityMainWallet.class));
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.contains("20,000.00元"));
        assertTrue(texts.toString(), texts.contains("14,600.00元"));
        assertTrue(texts.toString(), texts.contains("0.00元"));

        host.click(R.id.wallet_personal_view);
        // Follows the tap to the loan detail screen, whose rows must include the project the test
        // looks for.
        host.follow(ActivityLoanDetailInfo.class, 2);
        assertTrue(host.show().toString().contains("江宁科创园二期"));
        host.click(R.id.loan_detail_tv_more);
        host.follow(ActivityLoanOldDetailInfo.class, 2);
        assertTrue(host.show().toString().contains("江宁科创园二期"));
    }

    /** Drags the list down by 300 pixels and lets go, as a person pulls to refresh. */
    private static void pullDown(View view) {
        // All three events share the down time t; the finger moves from y=10 to y=610 and lifts
        // there.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 610, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void aFailedRefreshOfTheLoansClosesItsBar() throws Exception {
        host.start(screen(ActivityLoanDetailInfo.class));
        assertTrue(host.show().toString().contains("江宁科创园二期"));
        PullToRefreshLayout refresh = host.current.findViewById(R.id.refresh_layout);
        TextView head = ((ViewGroup) refresh.getChildAt(0)).findViewById(R.id.comlib_loading_text);
        // SERVICE_URI_BASE is static and shared by every test in the JVM, so its value is saved to
        // be put back.
        String server = Constant.SERVICE_URI_BASE;
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:1/v3"; // nothing answers there: the refresh fails
        pullDown(refresh);
        // Right after release the header shows the refreshing state, before the failed request
        // returns.
        assertEquals("正在刷新…", head.getText().toString());
        host.settle();
        // Restored before the last assertion, so a failure there cannot leave the unreachable
        // address for later tests.
        Constant.SERVICE_URI_BASE = server;
        // A failed refresh must still close the bar, putting the header back to its pull-down
        // prompt.
        assertEquals("下拉刷新", head.getText().toString());
    }

    @Test
    public void bindCardLooksUpTheBankValidatesAndIsReadBack() throws Exception {
        host.start(screen(ActivityBindBankCard.class));
        // The order of checks is fixed: the agreement box comes before the name, which comes
        // before the phone.
        assertEquals("您需要先同意绑卡协议", clickForToast(R.id.bankcard_btn_submit));
        ((CheckBox) host.current.findViewById(R.id.band_check)).setChecked(true);
        assertEquals("姓名不能为空", clickForToast(R.id.bankcard_btn_submit));

        type(R.id.bankcard_realname, "张三");
        EditText card = host.current.findViewById(R.id.bankcard_cardnum);
        card.setText("6222020200112233445");
        // Focus must sit on the card field first so that the next requestFocus counts as leaving
        // it.
        card.requestFocus();
        host.current.findViewById(R.id.bankcard_phone).requestFocus(); // leaving the card field looks the bank up
        assertEquals("中国工商银行-借记卡", ((TextView) host.current.findViewById(R.id.bankcard_openlocation)).getText().toString());

        type(R.id.bankcard_phone, "12345");
        // A five-digit phone fails the phone check even with the name and card filled in.
        assertEquals("手机号不合法", clickForToast(R.id.bankcard_btn_submit));
        type(R.id.bankcard_phone, PHONE);
        assertEquals("绑定成功", clickForToast(R.id.bankcard_btn_submit));
        assertTrue(host.current.isFinishing());

        // Reads the wallet data back through the same request the screens use. It proves the
        // server kept bind status 1 and the exact card number.
        WalletDataResponse wallet = send(new WalletDataRequest(), WalletDataResponse.class, false);
        assertEquals(1, wallet.mBodyInfo.bind_status);
        assertEquals("6222020200112233445", wallet.mBodyInfo.card_num);
    }

    @Test
    public void payPasswordChecksItsInputAndNeedsTheSmsCode() throws Exception {
        host.start(screen(ActivityModifyPayPwd.class));
        assertEquals("支付密码不能为空", clickForToast(R.id.paypwd_confirm_btn));
        type(R.id.paypwd_first_pwd, "12345");
        assertEquals("支付密码必须为6位", clickForToast(R.id.paypwd_confirm_btn));
        type(R.id.paypwd_first_pwd, "123456");
        type(R.id.paypwd_second_pwd, "123457");
        assertEquals("2次密码不一致", clickForToast(R.id.paypwd_confirm_btn));
        type(R.id.paypwd_second_pwd, "123456");
        type(R.id.paypwd_v_code, "123");
        assertEquals("验证码长度必须为4位", clickForToast(R.id.paypwd_confirm_btn));

        // Requesting a code makes StubServer issue one for the signed-in phone, which smsCode then
        // returns.
        assertEquals("验证码发送成功。", clickForToast(R.id.paypwd_vcode_btn));
        String code = StubServer.smsCode(Constant.userInfo.getPhone());
        // Picks a four-digit code sure to differ from the issued one: 1111 if the issued code is
        // 0000, otherwise 0000. That passes the length check and reaches the server's code check.
        type(R.id.paypwd_v_code, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", clickForToast(R.id.paypwd_confirm_btn));
        assertFalse(host.current.isFinishing());
        type(R.id.paypwd_v_code, code);
        // No toast is checked here; a finishing screen is what marks the successful change.
        host.click(R.id.paypwd_confirm_btn);
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void payTypeAndPasswordDialogsReportTheChoice() throws Exception {
        host.start(screen(ActivityMainWallet.class));
        final int[] type = {0};
        // The callback stores the chosen pay type; with the values 500 and 100, the assertion
        // message below expects the wallet option to be disabled.
        DialogForPayTypeSelection types = new DialogForPayTypeSelection(host.current, t -> type[0] = t, 500, 100,
                DialogForPayTypeSelection.TYPE_FOR_WORK_IN);
        types.show();
        RadioButton wallet = types.findViewById(R.id.rb_wallet_money);
        assertFalse("balance below the amount disables the wallet", wallet.isEnabled());
        ShadowToast.reset();
        types.findViewById(R.id.pay_type_confirm_btn).performClick();
        // Confirming with no option checked must toast and keep the dialog up.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) types.findViewById(R.id.rb_wechat_pay)).setChecked(true);
        host.settle(400); // xUtils drops a second click within 300 ms
        types.findViewById(R.id.pay_type_confirm_btn).performClick();
        // The rb_wechat_pay option reports type 2, and confirming closes the dialog.
        assertEquals(2, type[0]);
        assertFalse(types.isShowing());

        final String[] pwd = {null};
        DialogPayPwdInput input = new DialogPayPwdInput(host.current, s -> pwd[0] = s, "支付进场费");
        input.show();
        ((EditText) input.mPwdGrid.getFocusableView()).setText("123456");
        assertEquals("123456", pwd[0]);
        assertFalse(input.isShowing());
    }
}

package com.cyvinia.tech.project.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.NeedInfoSubmitRequest;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.NetworkCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityPaymentEdit saves a wage sheet for a team that ActivityPaymentList then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "h1200dp") // the header row and the members on one screen
public class PaymentEditListTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13900003333");
    }

    private void postNeed() {
        NeedInfoSubmitRequest need = new NeedInfoSubmitRequest();
        need.project_name = "滨江一号";
        need.need_name = "二标段";
        need.machine_info = "[]";
        HttpUtil.httpPost(need, new NetworkCallBack<String>() {
            public void onSuccess(String result) { }
            public void onError(Throwable ex, boolean isOnCallback) { }
            public void onCancelled() { }
            public void onFinished() { }
        });
        host.settle();
    }

    private String toastOf(int id) {
        ShadowToast.reset();
        host.click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a header field that opens the date picker and confirms the date it shows. */
    private void pickDate(int id) {
        host.current.findViewById(id).performClick();
        host.settle(400);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        host.settle(400);
    }

    @Test
    public void withoutANeedTheEditScreenClosesWithItsNotice() throws Exception {
        ShadowToast.reset();
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentEdit.class));
        assertEquals("您还没有权限添加工资单信息", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void savedDraftShowsInTheListAfterTheChecksOfItsHeader() throws Exception {
        postNeed();
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentList.class));
        assertTrue(host.show().contains("暂无进行中的工资单"));

        host.click(R.id.new_payment_info);
        Intent started = host.nextStarted();
        host.start(started);
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("二标段", "钢筋班组", "孙大勇", "钱小军",
                "共2人，金额740.0元")));

        // deleting a member asks first, then updates the totals
        host.current.findViewById(R.id.btn_to_delete).performClick();
        host.settle(400);
        ShadowDialog.getLatestDialog().findViewById(R.id.comlib_alert_btn_pos).performClick();
        host.settle(400);
        assertTrue(host.show().contains("共1人，金额360.0元"));

        assertEquals("请输入名称", toastOf(R.id.cancel_btn));
        ((TextView) host.current.findViewById(R.id.pay_payment_name)).setText("12月工资");
        assertEquals("请输入结算单日期", toastOf(R.id.cancel_btn));
        pickDate(R.id.pay_payment_sign_date);
        assertEquals("请输入结算月份", toastOf(R.id.cancel_btn));
        pickDate(R.id.pay_payment_month);
        assertEquals("提交成功", toastOf(R.id.cancel_btn));
        Activity edit = host.current;
        assertTrue(edit.isFinishing());

        host.current = list;
        shadowOf(list).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        host.settle();
        texts = host.show();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("12月工资", "二标段", "360.0", "1人", "1人待发送")));
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());

        // back from the sheet's view with RESULT_OK while the list holds its row: the refresh clears and reloads it
        ActivityPaymentViewTest.row(list.getWindow().getDecorView(), "12月工资").performClick();
        shadowOf(list).receiveResult(host.nextStarted(), Activity.RESULT_OK, null);
        host.settle();
        assertTrue(host.show().contains("12月工资"));

        ((RadioButton) list.findViewById(R.id.news_rb_1)).setChecked(true);
        host.settle();
        assertTrue(host.show().toString(), host.show().contains("暂无已完成的工资单"));
    }
}

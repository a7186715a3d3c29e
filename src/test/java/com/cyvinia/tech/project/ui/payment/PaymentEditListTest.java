/*
 * Covers ActivityPaymentEdit and ActivityPaymentList against StubServer for a signed-in user. The
 * edit screen must close when there is no need, and the pick list must be empty when loads fail. A
 * cleared amount must count as zero, and PayMainInfoData must leave team_id null for a need
 * without teams. A failed load-more must be retried, and a draft must be saved after its header
 * checks and then shown in the list. Most tests first post a need with postNeed. Failures come
 * from pointing Constant.SERVICE_URI_BASE at a loopback port for a short time and then putting the
 * old value back.
 */
package com.cyvinia.tech.project.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.payment.PayBasicInfo;
import com.cyvinia.tech.project.datamodel.payment.TeamBasicInfo;
import com.cyvinia.tech.project.request.NeedInfoSubmitRequest;
import com.cyvinia.tech.project.request.payment.BasicInfoRequest;
import com.cyvinia.tech.project.request.payment.PaymentSubmitRequest;
import com.cyvinia.tech.project.response.action.SimpleAddResponse;
import com.cyvinia.tech.project.response.payment.PaymentBaseInfoResponse;
import com.cyvinia.tech.project.ui.payment.adapter.PayMainInfoData;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.NetworkCallBack;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;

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

import static com.cyvinia.tech.project.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityPaymentEdit saves a wage sheet for a team that ActivityPaymentList then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "h1200dp") // the header row and the members on one screen
public class PaymentEditListTest {
    /**
     * Built fresh in setUp and signed in, so every test starts as the same user against a reset
     * StubServer.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13900003333");
    }

    /**
     * Posts a need straight through HttpUtil with empty callbacks and settles so the request
     * completes before a screen opens; "[]" sends no machines.
     */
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
        // The toast shadow is reset first, so a tap that shows no toast yields null instead of an
        // older message.
        ShadowToast.reset();
        host.click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a header field that opens the date picker and confirms the date it shows. */
    private void pickDate(int id) {
        // Confirms whatever date the picker starts on; the header checks only need some date to be
        // set.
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
    public void addPersonWhenNoTeamHasLoadedFindsNoneToChoose() throws Exception {
        postNeed();
        String server = Constant.SERVICE_URI_BASE;
        // The address is swapped only while start runs, so just the screen's first loads fail, and
        // it is put back before the tap.
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:1/v3"; // nothing answers there: the screen's loads fail
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentEdit.class));
        Constant.SERVICE_URI_BASE = server;
        // With no team loaded, the add-person tap has no members to offer.
        assertEquals("没有可以选择的人员", toastOf(R.id.add_person_layout));
    }

    @Test
    public void aClearedPayAmountCountsAsZeroInTheTotals() throws Exception {
        postNeed();
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentEdit.class));
        assertTrue(host.show().contains("共2人，金额740.0元"));
        // the first member's amount, 380
        ((TextView) host.current.findViewById(R.id.text_pay_money)).setText("");
        host.settle(300);
        // The total drops from 740.0 to 360.0: the cleared 380 counts as 0, which leaves the
        // second member's 360.
        assertTrue(host.show().toString(), host.show().contains("共2人，金额360.0元"));
    }

    @Test
    public void aNeedWithoutTeamsKeepsNoTeamOfTheNeedBefore() {
        TeamBasicInfo team = new TeamBasicInfo();
        team.team_id = "t-1";
        team.team_name = "钢筋班组";
        PayBasicInfo withTeam = new PayBasicInfo();
        withTeam.need_name = "二标段";
        withTeam.team_list = java.util.Arrays.asList(team);
        PayBasicInfo without = new PayBasicInfo();
        without.need_name = "三标段";
        without.team_list = new java.util.ArrayList<>();
        PaymentBaseInfoResponse basic = new PaymentBaseInfoResponse();
        basic.mList.add(withTeam);
        basic.mList.add(without);
        PayMainInfoData header = new PayMainInfoData();
        header.setBasicData(basic);
        // Chooses the second need, whose team list is empty, after the first one held t-1; setData
        // must then leave team_id unset rather than keep t-1.
        header.setNewPayNeedInfo("三标段");
        PaymentSubmitRequest request = new PaymentSubmitRequest();
        header.setData(request);
        assertNull(request.team_id);
    }

    /** Scrolls the list to its end as a person does, which loads the next page. */
    private void loadMore(XRecyclerView rows) {
        // Scrolls to the last row and settles so layout places it, then reports the idle scroll
        // state that XRecyclerView checks before it loads more; the last settle lets that page
        // request finish.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.settle(300);
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        host.settle();
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        postNeed();
        PaymentSubmitRequest submit = new PaymentSubmitRequest();
        submit.type = "1";
        submit.statement_month = "2026-12";
        submit.statement_date = "2026-12-31";
        submit.team_id = call(host, new BasicInfoRequest(), PaymentBaseInfoResponse.class, false).mList.get(0).team_list.get(0).team_id;
        submit.details = "[]";
        // Eleven sheets listed newest first fill the first page from 工资单11 down to 工资单2, leaving
        // 工资单1 alone on the next page.
        for (int i = 1; i <= 11; i++) {
            submit.name = "工资单" + i;
            call(host, submit, SimpleAddResponse.class, true);
        }
        // newest first: the first page ends with 工资单2
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentList.class));
        XRecyclerView rows = list.findViewById(R.id.main_list);
        String server = Constant.SERVICE_URI_BASE;
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:1/v3"; // nothing answers there: the load-more fails
        loadMore(rows);
        Constant.SERVICE_URI_BASE = server;
        // With the address restored, this second try must ask for the page that failed; only then
        // does 工资单1 appear.
        loadMore(rows);
        assertTrue(host.show().toString(), host.show().contains("工资单1"));
    }

    @Test
    public void savedDraftShowsInTheListAfterTheChecksOfItsHeader() throws Exception {
        postNeed();
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentList.class));
        // The list starts empty, since no sheet has been saved yet.
        assertTrue(host.show().contains("暂无进行中的工资单"));

        host.click(R.id.new_payment_info);
        // nextStarted returns the intent that the new-sheet button started, and start opens the
        // edit screen from it.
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
        // Deleting the first member takes away its 380, so two members worth 740.0 become one
        // worth 360.0.
        assertTrue(host.show().contains("共1人，金额360.0元"));

        // Each tap on cancel_btn reports the first missing header field, in the order name,
        // statement date, month, until all three are set and the submit succeeds.
        assertEquals("请输入名称", toastOf(R.id.cancel_btn));
        ((TextView) host.current.findViewById(R.id.pay_payment_name)).setText("12月工资");
        assertEquals("请输入结算单日期", toastOf(R.id.cancel_btn));
        pickDate(R.id.pay_payment_sign_date);
        assertEquals("请输入结算月份", toastOf(R.id.cancel_btn));
        pickDate(R.id.pay_payment_month);
        assertEquals("提交成功", toastOf(R.id.cancel_btn));
        Activity edit = host.current;
        assertTrue(edit.isFinishing());

        // The list is made current again by hand, and the finished edit screen's result code and
        // intent are delivered to it.
        host.current = list;
        shadowOf(list).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        host.settle();
        texts = host.show();
        // One member is left, with 360.0 to pay, and that member is still unsent.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("12月工资", "二标段", "360.0", "1人", "1人待发送")));
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());

        // back from the sheet's view with RESULT_OK while the list holds its row: the refresh clears and reloads it
        ActivityPaymentViewTest.row(list.getWindow().getDecorView(), "12月工资").performClick();
        // nextStarted is the intent that the row click started, so the reply goes back to the
        // request the list made.
        shadowOf(list).receiveResult(host.nextStarted(), Activity.RESULT_OK, null);
        host.settle();
        assertTrue(host.show().contains("12月工资"));

        ((RadioButton) list.findViewById(R.id.news_rb_1)).setChecked(true);
        host.settle();
        assertTrue(host.show().toString(), host.show().contains("暂无已完成的工资单"));
    }
}

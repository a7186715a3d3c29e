/*
 * Drives ActivityStatementEdit end to end against the stub server. setUp posts a need and a
 * contract directly through HttpUtil. fillNewStatement runs the real contract list, and answer
 * fakes the results of the detail and payment screens. firstStatementId finds the saved statement
 * through the need's statement list and its detail screen, and the tests then reopen it for
 * editing. host.current has to point at the screen that should get clicks, so it is set back by
 * hand after another screen was started. The last two tests hand a response to the screen and a
 * recycled row to StatementOrderAdapter directly.
 */
package com.cyvinia.tech.project.ui.statement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;
import com.cyvinia.tech.project.datamodel.recordmode.PaymentInfo;
import com.cyvinia.tech.project.datamodel.statement.StatementDetailInfo;
import com.cyvinia.tech.project.request.NeedInfoSubmitRequest;
import com.cyvinia.tech.project.request.contract.ContractInfoEditRequest;
import com.cyvinia.tech.project.response.statement.RecordStatementDetailResponse;
import com.cyvinia.tech.project.ui.adapter.statement.StatementOrderAdapter;
import com.cyvinia.tech.project.ui.contract.ActivityContractList;
import com.cyvinia.tech.project.ui.project.ActivityNeedStatementList;
import com.cyvinia.tech.project.ui.project.ActivityStatementDetailInfo;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.NetworkCallBack;
import com.solrevik.comlib.RequestBase;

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

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityStatementEdit saves a statement that the need's statement list and the edit screen read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class StatementEditFlowTest {
    private AppHost host;
    private String needId;
    private String contractId;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13900002222");
        // a record-mode need and its contract, sent with the app's own requests
        NeedInfoSubmitRequest need = new NeedInfoSubmitRequest();
        need.setIsSpModel(true);
        need.project_name = "滨江一号";
        need.need_name = "土方结算";
        need.machine_info = "[]";
        // post returns the response's body object, and the new need's id is read from it.
        needId = post(need).getString("need_id");
        ContractInfoEditRequest contract = new ContractInfoEditRequest();
        contract.need_id = needId;
        contract.a_name = "滨江建设";
        contract.b_name = "宏达机械";
        contract.money = "5000";
        contract.sign_time = "2026-12-01";
        contractId = post(contract).getString("contract_id");
    }

    /**
     * Sends a request with no screen involved and returns the "body" object of its JSON reply.
     */
    private JSONObject post(RequestBase request) throws Exception {
        final String[] out = new String[1];
        HttpUtil.httpPost(request, new NetworkCallBack<String>() {
            public void onSuccess(String result) { out[0] = result; }
            public void onError(Throwable ex, boolean isOnCallback) { }
            public void onCancelled() { }
            public void onFinished() { }
        });
        // Settling runs the request so that out[0] is set before it is parsed; if onSuccess never
        // runs, out[0] stays null and parsing fails the test.
        host.settle();
        return new JSONObject(out[0]).getJSONObject("body");
    }

    private String toastOf(int id) {
        // The reset keeps an earlier toast from being returned, so the result is null when the
        // click shows none.
        ShadowToast.reset();
        host.click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first view whose tag is an instance of type, or null; the
     * contract rows are found by their ContractSummaryInfo tag.
     */
    private static View tagged(View v, Class<?> type) {
        if (type.isInstance(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the screen that the current one started, as that screen would on its confirm. */
    private void answer(Class<?> expected, String key, java.io.Serializable value) {
        // Takes the intent the current screen started and checks that it targets the expected
        // screen.
        Intent started = host.nextStarted();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        // The value is wrapped the way the screens return it: a Bundle under key, with the value
        // inside under the same key.
        shadowOf(host.current).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(key, bundle));
        host.settle(300);
    }

    /** A new statement: contract picked on ActivityContractList, one detail of 3000 and, if given, an unsaved payment. */
    private Activity fillNewStatement(Integer payMoney) throws Exception {
        Activity edit = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityStatementEdit.class)
                .putExtra(ActivityStatementEdit.NEED_ID, needId));
        assertEquals("结算单新增", text(R.id.tv_sub_title));
        // Both actions are refused while no contract is picked.
        assertEquals("请先选择合同信息", toastOf(R.id.btn_save));
        assertEquals("请先选择合同", toastOf(R.id.add_statement_detail));

        host.click(R.id.release_layout);
        Intent pick = host.nextStarted();
        // The contract list really runs, and starting it makes it host.current, which is why edit
        // is restored below.
        Activity list = host.start(pick);
        tagged(list.getWindow().getDecorView(), ContractSummaryInfo.class).performClick();
        assertTrue(list.isFinishing());
        host.current = edit;
        // The list's own result code and intent are passed to edit, as the system would deliver
        // them.
        shadowOf(edit).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The contract line joins b_name and money as set up in setUp.
        assertEquals("宏达机械 金额：5000", text(R.id.text_machine_contract));
        assertEquals("请至少添加一条结算单明细", toastOf(R.id.btn_save));

        host.click(R.id.add_statement_detail);
        StatementDetailInfo detail = new StatementDetailInfo();
        detail.order_id = "o-1";
        detail.start_time = "2026-12-01";
        detail.end_time = "2026-12-10";
        detail.total_money = 3200;
        detail.penalty_money = 200;
        detail.pay_money = 3000;
        answer(ActivityStatementDetailEdit.class, ActivityStatementDetailEdit.DETAIL_INFO, detail);
        // The statement money is the detail's pay_money, 3000, and not its total of 3200.
        assertEquals("结算金额：3000元", text(R.id.statement_money));
        // Once a detail exists, the contract can no longer be changed.
        assertEquals("请先删除结算单明细后再更改合同信息", toastOf(R.id.release_layout));

        if (payMoney != null) {
            host.click(R.id.add_payment_detail);
            PaymentInfo pay = new PaymentInfo();
            pay.money = payMoney;
            pay.pay_date = "2026-12-12";
            answer(ActivityPayRecordDetailEdit.class, ActivityPayRecordDetailEdit.KEY, pay);
            // the summary (its id is shared with the rows) and the row
            assertTrue(host.show().containsAll(java.util.Arrays.asList("打款金额： " + payMoney + "元", "打款金额：" + payMoney + "元")));
        }
        return edit;
    }

    /** Opens the need's statement list, then the first statement's id as its detail screen gets it. */
    private String firstStatementId(String expectedMoney) throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityNeedStatementList.class)
                .putExtra(ActivityNeedStatementList.NEED_ID, needId));
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.contains("金额：" + expectedMoney + "元"));
        android.widget.ListView list = host.current.findViewById(R.id.main_list);
        // Header views come first in a ListView, so the first statement row sits at
        // getHeaderViewsCount().
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent detail = host.nextStarted();
        assertEquals(ActivityStatementDetailInfo.class.getName(), detail.getComponent().getClassName());
        ShadowToast.reset();
        host.start(detail);
        // The detail screen stays open and shows no toast only if its statement/info request
        // succeeded.
        assertFalse("statement/info answered", host.current.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The statement id is read from the intent the list built.
        return detail.getStringExtra(ActivityStatementDetailInfo.STATEMENT_ID);
    }

    @Test
    public void savedStatementShowsInTheNeedsListAndReopensWithItsContractAndDetail() throws Exception {
        Activity edit = fillNewStatement(null);
        // a second detail adds to the total; deleting the first (after the dialog) takes it off again
        host.click(R.id.add_statement_detail);
        StatementDetailInfo second = new StatementDetailInfo();
        second.order_id = "o-2";
        second.pay_money = 500;
        answer(ActivityStatementDetailEdit.class, ActivityStatementDetailEdit.DETAIL_INFO, second);
        // 3000 + 500 gives the 3500 shown.
        assertEquals("结算金额：3500元", text(R.id.statement_money));
        host.click(R.id.del_img);
        // Deletion waits for the alert's positive button; after it, 3500 − 3000 leaves 500.
        ShadowDialog.getLatestDialog().findViewById(R.id.comlib_alert_btn_pos).performClick();
        host.settle(300);
        assertEquals("结算金额：500元", text(R.id.statement_money));

        assertEquals("结算单添加成功", toastOf(R.id.btn_save));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        String id = firstStatementId("500");
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityStatementEdit.class)
                .putExtra(ActivityStatementEdit.NEED_ID, needId).putExtra(ActivityStatementEdit.STATEMENT_ID, id));
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.contains("宏达机械 金额：5000"));
        // The reopened statement shows its saved contract, its 500 and its party name.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("结算金额：500元", "扣款后金额： 500元")));
        assertTrue(texts.toString(), texts.contains("滨江建设"));
        // A saved statement that has not been submitted reopens with its actions shown.
        assertEquals(View.VISIBLE, host.current.findViewById(R.id.action_layout).getVisibility());
    }

    @Test
    public void submittedStatementKeepsItsUnsavedPaymentAndIsLocked() throws Exception {
        Activity edit = fillNewStatement(800);
        // the unsaved payment opens to be looked at only: saved there, it came back as a second one
        android.widget.ListView pays = edit.findViewById(R.id.pay_record_list);
        pays.performItemClick(pays.getChildAt(0), 0, 0);
        Activity record = host.start(host.nextStarted());
        assertTrue(host.show().containsAll(java.util.Arrays.asList("800", "2026-12-12")));
        // A payment not yet on the server opens only to be looked at, with save hidden.
        assertFalse(record.findViewById(R.id.btn_save).isShown());
        // The record screen became current, so clicks go back to edit before submitting.
        host.current = edit;
        host.click(R.id.btn_submit);
        assertTrue(edit.isFinishing());

        String id = firstStatementId("3000");
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityStatementEdit.class)
                .putExtra(ActivityStatementEdit.NEED_ID, needId).putExtra(ActivityStatementEdit.STATEMENT_ID, id));
        List<String> texts = host.show();
        // The unsaved payment of 800 was sent with the statement, and it shows in both the summary
        // and the row.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("打款金额：800元", "打款金额： 800元")));
        // A submitted statement reopens locked: the action bar and both add containers are gone.
        assertEquals(View.GONE, host.current.findViewById(R.id.action_layout).getVisibility());
        assertEquals(View.GONE, host.current.findViewById(R.id.new_statement_container).getVisibility());
        assertEquals(View.GONE, host.current.findViewById(R.id.new_payment_container).getVisibility());
    }

    @Test
    public void aStatementSentWithoutAPaymentListOpensWithNone() throws Exception {
        fillNewStatement(null);
        host.click(R.id.btn_save);
        String id = firstStatementId("3000");
        ActivityStatementEdit open = (ActivityStatementEdit) host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityStatementEdit.class)
                .putExtra(ActivityStatementEdit.NEED_ID, needId).putExtra(ActivityStatementEdit.STATEMENT_ID, id));
        // the statement's detail as the server may send it, with its payment list null
        JSONObject body = new JSONObject().put("project_name", "滨江一号").put("need_name", "土方结算").put("status", 1)
                .put("close_status", 0).put("statement_details", new JSONArray()).put("statement_pays", JSONObject.NULL);
        // The response is handed straight to the screen with statement_pays set to JSON null.
        open.onSuccess(new RecordStatementDetailResponse().parsorData(new JSONObject().put("result", 1).put("body", body)));
        // A null payment list gives an empty adapter.
        assertEquals(0, ((android.widget.ListView) open.findViewById(R.id.pay_record_list)).getAdapter().getCount());
        assertEquals(View.GONE, open.findViewById(R.id.btn_close_statement).getVisibility());
    }

    @Test
    public void aRecycledRowOfALockedDetailShowsTheDeleteOfAnEditableOne() throws Exception {
        Activity edit = fillNewStatement(null);
        StatementDetailInfo locked = new StatementDetailInfo();
        locked.edit_mode = false;
        StatementDetailInfo editable = new StatementDetailInfo();
        // The locked detail has edit_mode false, and the editable one keeps its default.
        StatementOrderAdapter adapter = new StatementOrderAdapter(edit, java.util.Arrays.asList(locked, editable), null);
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.del_img).getVisibility());
        // Reusing the locked detail's row for the editable one must show delete again, so
        // visibility is set both ways.
        assertEquals(View.VISIBLE, adapter.getView(1, row, null).findViewById(R.id.del_img).getVisibility());
    }
}

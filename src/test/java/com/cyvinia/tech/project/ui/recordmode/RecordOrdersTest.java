/*
 * Tests record-mode ordering against the stub server. A signed-in user creates a need, finds a
 * machine owner by phone on the order match screen and sends an offer. The tests then check the
 * record manager, the order match input checks, and order cancel from the need orders list. Static
 * helpers build needs, orders and intents and drive the clock; being public and static, other
 * tests can call them with their own host. tap and settle move both the main looper and the host
 * forward in small steps, so click guards expire and server answers arrive.
 */
package com.cyvinia.tech.project.ui.recordmode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.IdleMachineRequest;
import com.cyvinia.tech.project.request.NeedInfoSubmitRequest;
import com.cyvinia.tech.project.request.recordmode.OrderMachineListRequest;
import com.cyvinia.tech.project.request.recordmode.OrderOfferRequest;
import com.cyvinia.tech.project.response.NeedInfoSubmitResponse;
import com.cyvinia.tech.project.response.NeedOrdersListResponse;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.response.recordmode.IdleMachineRepsone;
import com.cyvinia.tech.project.response.recordmode.RecordUserMachineResponse;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementBase;
import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.RequestBase;
import com.solrevik.comlib.ResponseBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.view.annotation.ContentView;

import java.time.Duration;

import stubs.server.StubServer;

import static com.cyvinia.tech.project.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record mode orders: order match, the record manager's lists, order cancel and the need orders list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RecordOrdersTest {
    /**
     * Phone of the account whose idle machines are searched and offered; it differs from the
     * signed-in phone in setUp.
     */
    static final String OWNER_PHONE = "13900000001";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13811110001");
    }

    /** Clicks, then lets the clock run ~1.5 s: answers arrive; xUtils drops a click within 300 ms. */
    public static void tap(AppHost host, View view) {
        view.performClick();
        settle(host);
    }

    /**
     * Fifty rounds of 30 ms move the main looper and the host on by about 1.5 s in all.
     * Interleaving them in small steps lets a reply that posts looper work, or looper work that
     * sends a request, finish within the same call.
     */
    public static void settle(AppHost host) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            host.settle(30);
        }
    }

    /** A record-mode need with one excavator line, as the new-need screen submits it. */
    public static String newRecordNeed(AppHost host) {
        NeedInfoSubmitRequest request = new NeedInfoSubmitRequest();
        request.project_name = "河西地铁站";
        request.need_name = "基坑开挖";
        request.area = "南京市建邺区";
        request.work_demand = "土方";
        request.contact_name = "张工";
        // machine_info is a JSON array held in a string, with the single excavator line of type 1,
        // size 3, one machine, starting on the given date.
        request.machine_info = "[{\"type_id\":1,\"size_id\":3,\"number\":1,\"offer_type\":\"0\",\"unit\":0,"
                + "\"type_name\":\"挖掘机\",\"start_time\":\"2026-12-20\"}]";
        request.setIsSpModel(true);
        // Returns the need id taken from the submit response.
        return call(host, request, NeedInfoSubmitResponse.class, true).need_id;
    }

    /** Places an order on the owner's first idle machine for the need; returns the order id. */
    public static String newOrder(AppHost host, String needId) {
        // Three calls run in order, each feeding ids to the next. First come the idle machines of
        // OWNER_PHONE for this need. Then an offer goes on the first machine of the first need
        // line. Last, the need's order list gives the new order id.
        IdleMachineRequest idle = new IdleMachineRequest();
        idle.need_id = needId;
        idle.phone = OWNER_PHONE;
        IdleMachineRepsone found = call(host, idle, IdleMachineRepsone.class, false);
        OrderOfferRequest offer = new OrderOfferRequest();
        // orders is a JSON array string with entry fee 500, exit fee 500 and price 1600. It
        // carries the machine id and need line id found by the idle search.
        offer.orders = "[{\"inmoney\":\"500\",\"outmoney\":\"500\",\"money\":\"1600\",\"machineid\":\""
                + found.mList.get(0).machine_list.get(0).machine_id + "\",\"detailid\":\""
                + found.mList.get(0).need_detail_id + "\"}]";
        call(host, offer, SimpleExResponse.class, true);
        OrderMachineListRequest list = new OrderMachineListRequest();
        list.need_id = needId;
        // The id comes from the first machine of the first line, so it is the new order only while
        // the need holds this one order.
        return call(host, list, RecordUserMachineResponse.class, false).mList.get(0).machine_list.get(0).order_id;
    }

    /**
     * The need and project names match those newRecordNeed submits; type is passed through as
     * given, and the tests here use 1.
     */
    public static Intent recordIntent(String needId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRecordManager.class);
        intent.putExtra(ActivityRecordManager.NEED_ID, needId);
        intent.putExtra(ActivityRecordManager.NEED_NAME, "基坑开挖");
        intent.putExtra(ActivityRecordManager.PROJECT_NAME, "河西地铁站");
        intent.putExtra(ActivityRecordManager.TYPE, type);
        return intent;
    }

    @Test
    public void offerPlacedInOrderMatchShowsInRecordManager() throws Exception {
        String needId = newRecordNeed(host);
        // A fresh need has no orders yet, so the manager offers the add-device entry and shows no
        // owner name.
        Activity manager = host.start(recordIntent(needId, 1));
        assertTrue(host.show().contains("添加设备"));
        assertFalse(host.show().contains("王建国"));

        // The new-record button starts the order match screen. Its intent is kept so the result
        // can be delivered back to the manager later.
        tap(host, host.current.findViewById(R.id.btn_new_record));
        Intent matchIntent = host.nextStarted();
        Activity match = host.start(matchIntent);
        assertTrue(match instanceof ActivityOrderMatch);
        ((TextView) match.findViewById(R.id.edit_phone)).setText(OWNER_PHONE);
        tap(host, host.current.findViewById(R.id.btn_search));
        assertTrue(host.show().contains("机械编号：三一SY215C挖掘机"));
        assertTrue(host.show().contains("共1台设备"));

        tap(host, match.findViewById(R.id.btn_select));
        // Selecting the found machine opens the fee dialog; here the price is 1600, the entry fee
        // 500 and the exit fee 0.
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.input_punche_money)).setText("1600");
        ((TextView) dlg.findViewById(R.id.input_work_in_money)).setText("500");
        ((TextView) dlg.findViewById(R.id.input_work_out_money)).setText("0");
        tap(host, dlg.findViewById(R.id.btn_send));
        assertFalse(dlg.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());

        // The test makes the manager current and hands it the match screen's RESULT_OK with the
        // same intent. The manager then reloads and lists the owner with one machine.
        host.current = manager;
        shadowOf(manager).receiveResult(matchIntent, Activity.RESULT_OK, null);
        settle(host);
        assertTrue(host.show().contains("王建国"));
        assertTrue(host.show().contains("共1台设备"));
        // The toggle button opens the machine detail; a second tap closes it again.
        tap(host, host.current.findViewById(R.id.btn_open_close_layout));
        assertTrue(host.show().contains("机械编号：三一SY215C挖掘机"));
        tap(host, host.current.findViewById(R.id.btn_open_close_layout));
        assertFalse(host.show().contains("机械编号：三一SY215C挖掘机"));
    }

    @Test
    public void orderMatchRejectsBadPhoneUnknownUserAndEmptyFees() throws Exception {
        String needId = newRecordNeed(host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderMatch.class);
        intent.putExtra(ActivityOrderMatch.NEED_ID, needId);
        Activity match = host.start(intent);
        TextView phone = match.findViewById(R.id.edit_phone);

        // A seven-digit number is refused before any search is made.
        phone.setText("1390000");
        tap(host, host.current.findViewById(R.id.btn_search));
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());

        // A phone with no account shows the invite tip, whose button sends the invite SMS.
        phone.setText("13912345678");
        tap(host, host.current.findViewById(R.id.btn_search));
        assertTrue(match.findViewById(R.id.hint_layout).isShown());
        tap(host, host.current.findViewById(R.id.btn_invite));
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());

        // The owner's phone finds an account, so the invite hint goes away and a machine can be
        // selected.
        phone.setText(OWNER_PHONE);
        tap(host, host.current.findViewById(R.id.btn_search));
        assertFalse(match.findViewById(R.id.hint_layout).isShown());
        tap(host, match.findViewById(R.id.btn_select));
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Sending with every fee empty shows that the checks run in order: price, then entry fee,
        // then exit fee. Each toast names the first empty field. An entry fee of "0" passes its
        // check, which is why the exit fee check is reached next.
        tap(host, dlg.findViewById(R.id.btn_send));
        assertEquals("报价不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) dlg.findViewById(R.id.input_punche_money)).setText("1600");
        tap(host, dlg.findViewById(R.id.btn_send));
        assertEquals("若无进场费，请您输入0", ShadowToast.getTextOfLatestToast());
        ((TextView) dlg.findViewById(R.id.input_work_in_money)).setText("0");
        tap(host, dlg.findViewById(R.id.btn_send));
        assertEquals("若无退场费，请您输入0", ShadowToast.getTextOfLatestToast());
        // No send was accepted, so the dialog stays open and the screen result is still
        // RESULT_CANCELED.
        assertTrue(dlg.isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(match).getResultCode());
    }

    /** The need's working orders, as a subclass of the order list base shows them. */
    @ContentView(R.layout.activity_requirement_comment_info)
    public static class WorkingOrders extends ActivityRequirementBase {
        /**
         * -1 until a NeedOrdersListResponse succeeds, then that list's size, so a test can tell
         * "not loaded" from "empty".
         */
        int shown = -1;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // status is set before super.onCreate so it is in place for whatever the base does
            // while it is created.
            status = "2";
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean onSuccess(ResponseBase r) {
            // The list size is recorded only when the base reports success, and the base's result
            // is returned unchanged.
            boolean ok = super.onSuccess(r);
            if (ok && r instanceof NeedOrdersListResponse) {
                shown = ((NeedOrdersListResponse) r).mListInfo.size();
            }
            return ok;
        }

        @Override
        protected void bindData() {
        }

        void cancel(String orderId) {
            // The manager gets the current list size along with the order id.
            mManager.onCancelOrder(orderId, shown);
        }
    }

    @Test
    public void cancelThroughOrderManagerDropsOrderFromNeedOrderList() throws Exception {
        String needId = newRecordNeed(host);
        String orderId = newOrder(host, needId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkingOrders.class);
        intent.putExtra(ActivityRequirementBase.NEED_ID, needId);
        WorkingOrders screen = (WorkingOrders) host.start(intent);
        // newOrder placed exactly one order, so the working list holds one entry.
        assertEquals(1, screen.shown);

        screen.cancel(orderId);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.findViewById(R.id.title_ads).isShown());
        // Reason 3 still needs typed text, so the first confirm with an empty input toasts that
        // the reason is empty.
        tap(host, dlg.findViewById(R.id.dialog_order_reason_rb3));
        tap(host, dlg.findViewById(R.id.btn_confirm_reason_ads));
        assertEquals("取消原因不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) dlg.findViewById(R.id.dialog_order_reason_input)).setText("工期推迟");
        tap(host, dlg.findViewById(R.id.btn_confirm_reason_ads));
        // After the cancel with a reason, the list is reloaded and the order is gone.
        assertEquals(0, screen.shown);

        // An order the server no longer knows is stale: the manager says so and reloads the list.
        screen.shown = -1;
        screen.cancel("o-missing");
        tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_reason_ads));
        assertEquals("订单状态异常 刷新后请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.shown);
    }
}

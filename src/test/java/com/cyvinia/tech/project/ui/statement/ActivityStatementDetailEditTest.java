/*
 * Tests ActivityStatementDetailEdit and the DialogDateTimeSelection date dialog it opens, with
 * shared helpers that other statement tests call. contractWithOrder builds a whole server setup
 * through the app's own requests: a record-mode need, two orders on one machine and a contract.
 * confirmDialog accepts whatever the latest bottom dialog preselected. The detail test walks the
 * screen's checks (no order, and a penalty above the rental) before it returns a detail, and it
 * traces how the pay money is derived. The date tests rely on clock helpers in
 * DateTimePickerUtilTest and put back the default time zone in finally.
 */
package com.cyvinia.tech.project.ui.statement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;
import com.cyvinia.tech.project.datamodel.statement.StatementDetailInfo;
import com.cyvinia.tech.project.request.IdleMachineRequest;
import com.cyvinia.tech.project.request.NeedInfoSubmitRequest;
import com.cyvinia.tech.project.request.contract.ContractInfoEditRequest;
import com.cyvinia.tech.project.request.contract.ContractListRequest;
import com.cyvinia.tech.project.request.contract.NeedUserInfoRequest;
import com.cyvinia.tech.project.request.recordmode.OrderMachineListRequest;
import com.cyvinia.tech.project.request.recordmode.OrderOfferRequest;
import com.cyvinia.tech.project.response.NeedInfoSubmitResponse;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.contract.ContractListResponse;
import com.cyvinia.tech.project.response.contract.NeedUserInfoResponse;
import com.cyvinia.tech.project.response.recordmode.IdleMachineRepsone;
import com.cyvinia.tech.project.response.recordmode.RecordUserMachineResponse;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;
import com.solrevik.comlib.android.widget.datetime.DateTimePickerUtilTest;
import com.solrevik.comlib.android.widget.loopview.LoopView;
import com.solrevik.comlib.android.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubs.server.StubServer;

import static com.cyvinia.tech.project.AppHost.call;
import static com.cyvinia.tech.project.ui.payment.ActivityPaymentViewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** A statement detail row for a contract, started as ActivityStatementEdit starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityStatementDetailEditTest {

    /**
     * A record-mode need, two orders on owner 13900000001's first machine (two like machines to
     * the statement) and a contract with that owner, made through the app's own requests; returns
     * {need id, first order id, contract id, second order id}.
     */
    static String[] contractWithOrder(AppHost host) {
        NeedInfoSubmitRequest need = new NeedInfoSubmitRequest();
        need.project_name = "河西地铁站";
        need.need_name = "基坑开挖";
        need.area = "南京市建邺区";
        need.contact_name = "张工";
        need.machine_info = "[{\"type_id\":1,\"size_id\":104,\"number\":1,\"offer_type\":\"0\",\"unit\":2,"
                + "\"type_name\":\"挖掘机\",\"start_time\":\"2026-12-20\"}]";
        // Turns the need into the record mode that the statement screens work with.
        need.setIsSpModel(true);
        String needId = call(host, need, NeedInfoSubmitResponse.class, true).need_id;

        IdleMachineRequest idle = new IdleMachineRequest();
        idle.need_id = needId;
        idle.phone = "13900000001";
        // Asks for idle machines for this need, limited to one owner's phone; the first machine of
        // the first need detail is used for both orders.
        IdleMachineRepsone found = call(host, idle, IdleMachineRepsone.class, false);
        OrderOfferRequest offer = new OrderOfferRequest();
        String order = "{\"inmoney\":\"0\",\"outmoney\":\"0\",\"money\":\"1600\",\"machineid\":\""
                + found.mList.get(0).machine_list.get(0).machine_id + "\",\"detailid\":\""
                + found.mList.get(0).need_detail_id + "\"}";
        // The same order object is sent twice, which makes two orders on the same machine: the two
        // like machines on the statement.
        offer.orders = "[" + order + "," + order + "]";
        call(host, offer, SimpleExResponse.class, true);
        OrderMachineListRequest orders = new OrderMachineListRequest();
        orders.need_id = needId;
        // Both orders come back in the machine_list of the first entry, and that list fixes the
        // order of the first and second order ids.
        List<OrderDetailMachineInfo> made = call(host, orders, RecordUserMachineResponse.class, false).mList.get(0).machine_list;

        NeedUserInfoRequest owners = new NeedUserInfoRequest();
        owners.need_id = needId;
        ContractInfoEditRequest contract = new ContractInfoEditRequest();
        contract.need_id = needId;
        // The contract goes to the first owner that NeedUserInfoRequest lists for the need.
        contract.machine_user_id = call(host, owners, NeedUserInfoResponse.class, false).mList.get(0).user_id;
        contract.a_name = "河西项目部";
        contract.b_name = "王建国";
        contract.money = "50000";
        contract.sign_time = "2026-12-01";
        call(host, contract, SimpleResponse.class, true);
        ContractListRequest list = new ContractListRequest();
        list.need_id = needId;
        // The first contract listed for the need is taken to be the one just made.
        return new String[]{needId, made.get(0).order_id, call(host, list, ContractListResponse.class, false).mList.get(0).contract_id,
                made.get(1).order_id};
    }

    /** Confirms the bottom dialog that the last tap opened, keeping its preselected value. */
    static void confirmDialog(AppHost host) {
        // The button is looked up on the most recent dialog, so each call must follow the tap that
        // opened its dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Settles the host so that the screen has applied the choice before the caller reads any
        // view.
        host.settle(200);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void detailOfTheContractsOrderGoesBackWithPayMoney() throws Exception {
        StubServer.reset();
        AppHost host = new AppHost(System.out, null);
        host.signIn("13900005555");
        String[] ids = contractWithOrder(host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStatementDetailEdit.class);
        intent.putExtra(ActivityStatementDetailEdit.CONTRACT_ID, ids[2]);
        Activity screen = host.start(intent);

        // Confirming before an order is picked only gives the pick-an-order toast.
        tap(host, screen.findViewById(R.id.btn_confirm));
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());

        // The contract's order, from statement/machinelist; its unit fills in.
        tap(host, screen.findViewById(R.id.order_layout));
        // The first order is kept, and its unit is filled in from the order.
        confirmDialog(host);
        String order = ((TextView) screen.findViewById(R.id.text_order)).getText().toString();
        assertTrue(order, order.contains("挖掘机"));
        assertEquals("天", ((TextView) screen.findViewById(R.id.edit_unit)).getText().toString());
        // the second of the two like machines, picked on the wheel
        tap(host, screen.findViewById(R.id.order_layout));
        ((LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.main_view_type)).setCurrentPosition(1);
        // Position 1 on the LoopView chooses the second order, which the result must carry as
        // ids[3].
        confirmDialog(host);

        tap(host, screen.findViewById(R.id.text_start_time));
        confirmDialog(host);
        tap(host, screen.findViewById(R.id.text_end_time));
        confirmDialog(host);
        tap(host, screen.findViewById(R.id.text_pay_type));
        confirmDialog(host);
        // With a count of 20 and a price of 150, the rental total typed is 3000.
        type(screen, R.id.edit_statement_num, "20");
        type(screen, R.id.edit_price, "150");
        type(screen, R.id.edit_total_money, "3000");
        // A penalty of 3500 is above the 3000 total, so confirming is refused with a toast.
        type(screen, R.id.edit_penalty_money, "3500");
        tap(host, screen.findViewById(R.id.btn_confirm));
        assertEquals("罚款金额不能大于租赁费用", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edit_penalty_money, "200");
        // Pay money is the total less the penalty: 3000 − 200 = 2800, and it is shown before
        // confirming.
        assertEquals("2800元", ((TextView) screen.findViewById(R.id.text_pay_money)).getText().toString());
        tap(host, screen.findViewById(R.id.btn_confirm));
        // The result holds a Bundle under DETAIL_INFO, with the detail inside it under the same
        // key.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        StatementDetailInfo info = (StatementDetailInfo) shadowOf(screen).getResultIntent()
                .getBundleExtra(ActivityStatementDetailEdit.DETAIL_INFO).getSerializable(ActivityStatementDetailEdit.DETAIL_INFO);
        assertEquals(ids[3], info.order_id);
        assertEquals(2800, info.pay_money);
        // The pay type is the dialog's preselected first option, kept by confirmDialog.
        assertEquals("预付", info.pay_type);
        assertFalse(info.start_time.isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** The start time's date dialog, and the same dialog as other screens make it: with month and day, or after now. */
    @Test
    public void dateDialogKeepsToTheDaysOfTheMonthAndToItsRequirement() throws Exception {
        StubServer.reset();
        AppHost host = new AppHost(System.out, null);
        host.signIn("13900005555");
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityStatementDetailEdit.class));
        // The zone is saved and put back in finally, so a change made by the clock helper does not
        // reach later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            DateTimePickerUtilTest.todayInAShortMonth();
            tap(host, screen.findViewById(R.id.text_start_time));
            WheelView day = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_day);
            // Item 30 asks for day 31.
            day.setCurrentItem(30);
            // The wheel ends on today's index (the day of month − 1), so on the 28th it ends on
            // item 27.
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem());
            confirmDialog(host);
            String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
            String start = ((TextView) screen.findViewById(R.id.text_start_time)).getText().toString();
            // The chosen start date stays in the current month.
            assertTrue(start, start.startsWith(month + "-"));
        } finally {
            TimeZone.setDefault(zone);
        }

        final String[] picked = new String[1];
        DialogDateTimeSelection.IDateTimeSelectionDone keep = new DialogDateTimeSelection.IDateTimeSelectionDone() {
            @Override
            public void onSelected(String dateTime) {
                picked[0] = dateTime;
            }
        };
        DialogDateTimeSelection days = new DialogDateTimeSelection(screen, screen, 0, true, true, keep);
        days.show();
        // This dialog is made with the month wheel shown.
        assertEquals(View.VISIBLE, days.findViewById(R.id.date_month).getVisibility());
        days.dismiss();

        // today is taken however often the year goes four years on and back
        DialogDateTimeSelection after = new DialogDateTimeSelection(screen, screen, DialogDateTimeSelection.REQUIRE_AFTER, false, "", keep);
        after.show();
        WheelView year = (WheelView) after.findViewById(R.id.date_year);
        // Each of 500 round trips of the year wheel, four items on and back, must end on item 0.
        for (int i = 0; i < 500; i++) {
            year.setCurrentItem(4);
            year.setCurrentItem(0);
            assertEquals(0, year.getCurrentItem());
        }
        after.findViewById(R.id.btn_confirm).performClick();
        // After those moves, confirming still gives today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), picked[0]);

        // 00:00 of today is past, unless it is now
        after = new DialogDateTimeSelection(screen, screen, DialogDateTimeSelection.REQUIRE_AFTER, true, "", keep);
        after.show();
        WheelView hour = (WheelView) after.findViewById(R.id.timer_hour);
        WheelView minute = (WheelView) after.findViewById(R.id.timer_min);
        // These are the hour and minute wheels' starting items; the assertions below expect the
        // wheels back on them.
        int h = hour.getCurrentItem();
        int m = minute.getCurrentItem();
        hour.setCurrentItem(0);
        minute.setCurrentItem(0);
        // Setting 00:00 today is refused, so both wheels keep their first items.
        assertEquals(h, hour.getCurrentItem());
        assertEquals(m, minute.getCurrentItem());
    }

    @Test
    public void dateDialogChecksADay31MovedToAShorterMonthAsThatMonthsLastDay() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The test only runs when the helper reports today as the first of a month that comes
            // after a short month; otherwise it is skipped.
            assumeTrue(DateTimePickerUtilTest.todayTheFirstAfterAShortMonth());
            // A plain Activity is enough to host the dialog, so no app screen is started.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final String[] picked = new String[1];
            DialogDateTimeSelection after = new DialogDateTimeSelection(activity, activity, DialogDateTimeSelection.REQUIRE_AFTER, false, "",
                    new DialogDateTimeSelection.IDateTimeSelectionDone() {
                        @Override
                        public void onSelected(String dateTime) {
                            picked[0] = dateTime;
                        }
                    });
            after.show();
            ((WheelView) after.findViewById(R.id.date_day)).setCurrentItem(30);
            WheelView month = (WheelView) after.findViewById(R.id.date_month);
            int m = month.getCurrentItem();
            // Moving back one month is refused, and the wheel stays on m, since that month's last
            // day is before today.
            month.setCurrentItem(m - 1);
            assertEquals(m, month.getCurrentItem());
            after.findViewById(R.id.btn_confirm).performClick();
            // The confirmed date keeps day 31.
            assertTrue(picked[0], picked[0].endsWith("-31"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

/*
 * Seeds StubServer through AppHost.call with a need and one draft wage sheet covering every member
 * that teamMembers loads for team t-1, then opens ActivityPaymentView on that sheet's id. One test
 * sends after checking a single row and expects only that row to lose its edit button. The other
 * test edits a row's pay to 500 and then deletes that row. The static helpers row, tap and
 * teamMembers are also used by the other payment tests.
 */
package com.cyvinia.tech.project.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.TeamMemberInfo;
import com.cyvinia.tech.project.request.payment.BasicInfoRequest;
import com.cyvinia.tech.project.request.payment.PaymentListRequest;
import com.cyvinia.tech.project.request.payment.PaymentSubmitRequest;
import com.cyvinia.tech.project.request.payment.TeamListInfoRequest;
import com.cyvinia.tech.project.response.action.SimpleAddResponse;
import com.cyvinia.tech.project.response.payment.PaymentBaseInfoResponse;
import com.cyvinia.tech.project.response.payment.PaymentListResponse;
import com.cyvinia.tech.project.response.payment.TeamListInfoResponse;
import com.cyvinia.tech.project.ui.recordmode.RecordOrdersTest;
import com.google.gson.JsonArray;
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

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

import static com.cyvinia.tech.project.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One wage sheet, opened by id as the sheet list opens it: send, edit and delete member rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h1200dp") // every row on screen
public class ActivityPaymentViewTest {
    /**
     * Built fresh in setUp; host.current is the screen in front, and the tests read their views
     * from it.
     */
    private AppHost host;

    /** The list row (a RecyclerView child) that shows this text. */
    public static View row(View view, String text) {
        // Depth-first search: the first TextView whose whole text equals text wins, and its
        // ancestors are climbed until the parent is a RecyclerView, so the caller gets the row
        // item rather than the label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Only ViewGroups are searched further, because the loop condition guards the cast; a leaf
        // that does not match falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks as a person does: xUtils drops an @Event click within 300 ms of the one before. */
    public static void tap(AppHost host, View view) {
        // Moves the main looper's clock 500 ms ahead before the click, past the 300 ms window,
        // then settles so the request that the click sends can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
        host.settle();
    }

    /** Team t-1's members as ActivityPaymentEdit loads them. */
    public static List<TeamMemberInfo> teamMembers(AppHost host) {
        TeamListInfoRequest request = new TeamListInfoRequest();
        request.team_id = "t-1";
        // Asks the server directly rather than through a screen; the result lists the members the
        // sheet is built from.
        return call(host, request, TeamListInfoResponse.class, false).mList;
    }

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13900003333");
        // A draft sheet for both members of team t-1 under the user's need, saved as ActivityPaymentEdit saves it.
        RecordOrdersTest.newRecordNeed(host);
        JsonArray details = new JsonArray();
        for (TeamMemberInfo member : teamMembers(host)) {
            // need_pay is set to wage, so each row's pay starts at that member's wage.
            member.need_pay = member.wage;
            details.add(member.toJson());
        }
        PaymentSubmitRequest submit = new PaymentSubmitRequest();
        submit.type = "1";
        submit.name = "十二月工资";
        submit.statement_month = "2026-12";
        submit.statement_date = "2026-12-31";
        // The sheet's team is the first team of the first need that basic info returns.
        submit.team_id = call(host, new BasicInfoRequest(), PaymentBaseInfoResponse.class, false).mList.get(0).team_list.get(0).team_id;
        submit.details = details.toString();
        call(host, submit, SimpleAddResponse.class, true);
        PaymentListRequest list = new PaymentListRequest();
        list.type = "1";
        // The first entry of type 1 is taken as the new sheet's id, since setUp submits just this
        // one sheet after the reset.
        String id = call(host, list, PaymentListResponse.class, false).mList.get(0).statement_id;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentView.class);
        // STATE_ID carries the id in the same way the sheet list passes it.
        intent.putExtra(ActivityPaymentView.STATE_ID, id);
        host.start(intent);
    }

    @Test
    public void sendsTheCheckedMember() throws Exception {
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.contains("十二月工资") && texts.contains("基坑开挖") && texts.contains("孙大勇") && texts.contains("钱小军"));
        // One edit label per member, because both rows are still drafts.
        assertEquals(2, Collections.frequency(texts, "编辑"));

        View root = host.current.getWindow().getDecorView();
        // Sending with no row checked must be refused with a toast.
        tap(host, host.current.findViewById(R.id.btn_send_payment));
        assertEquals("请至少选择一个劳务人员", ShadowToast.getTextOfLatestToast());

        // Clicking the row itself checks the member, and the counter then reads one.
        row(root, "孙大勇").performClick();
        assertTrue(host.show().contains("已选择1人"));
        tap(host, host.current.findViewById(R.id.btn_send_payment));
        assertEquals("工资单发送成功", ShadowToast.getTextOfLatestToast());
        // The result code is read from host.current, which is still the view screen.
        assertEquals(Activity.RESULT_OK, shadowOf(host.current).getResultCode());
        // Reloaded: the sent member (status 2) can no longer be edited; the other one still can.
        assertEquals(1, Collections.frequency(host.show(), "编辑"));
        assertFalse(row(root, "孙大勇").findViewById(R.id.btn_edit).isShown());
        assertTrue(row(root, "钱小军").findViewById(R.id.btn_edit).isShown());
        assertFalse(host.current.findViewById(R.id.btn_set_done).isShown());
    }

    @Test
    public void editsAndDeletesAMemberRow() throws Exception {
        View root = host.current.getWindow().getDecorView();
        // The edit button opens a dialog, and the latest dialog is taken as the edit form.
        tap(host, row(root, "钱小军").findViewById(R.id.btn_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edit_pay_money)).setText("500");
        tap(host, edit.findViewById(R.id.confirm_action));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The amount typed as 500 comes back with one decimal in the row's monthly pay text.
        assertTrue(host.show().toString(), host.show().contains("当月工资：500.0元"));

        tap(host, row(root, "钱小军").findViewById(R.id.btn_delete));
        // Deleting asks for confirmation first; only the alert's positive button goes on to
        // delete, and settle lets that request finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.comlib_alert_btn_pos).performClick();
        host.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(host.show().contains("钱小军"));
        assertTrue(host.show().contains("孙大勇"));
    }
}

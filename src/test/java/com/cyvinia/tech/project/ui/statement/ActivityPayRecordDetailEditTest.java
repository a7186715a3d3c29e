/*
 * Robolectric tests of ActivityPayRecordDetailEdit against the stub server, each starting from a
 * reset server and a signed-in host. The first test saves an empty statement through the app's
 * request classes. It then opens the screen with that statement's id under KEY, saves a record and
 * reads the statement detail back to find it stored. The second test covers two other starts: with
 * no extra, the record only goes back in the result, and with a record under PAY_KEY, that record
 * is shown but cannot be edited. fillAndSave is the shared step, and it uses the dialog helper of
 * ActivityStatementDetailEditTest.
 */
package com.cyvinia.tech.project.ui.statement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.PaymentInfo;
import com.cyvinia.tech.project.request.recordmode.RecordStatementRequest;
import com.cyvinia.tech.project.request.statement.RecordStatementDetailRequest;
import com.cyvinia.tech.project.request.statement.RecordStatementInfoRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.recordmode.RecordStatementListResponse;
import com.cyvinia.tech.project.response.statement.RecordStatementDetailResponse;
import com.solrevik.comlib.StringExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static com.cyvinia.tech.project.AppHost.call;
import static com.cyvinia.tech.project.ui.payment.ActivityPaymentViewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One payment record of a statement, started as ActivityStatementEdit starts it (KEY, PAY_KEY or neither). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityPayRecordDetailEditTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Reset first so that the statement list read at mList.get(0) holds only the statement
        // this test saves.
        StubServer.reset();
        host = new AppHost(System.out, null);
        // Sign in before any request or screen, since the requests and the stub server's answers
        // go through this host's session.
        host.signIn("13900006666");
    }

    private Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityPayRecordDetailEdit.class);
    }

    /** Types the amount, picks the date in the date dialog and saves; returns the record handed back. */
    private PaymentInfo fillAndSave(Activity screen, String money) {
        ((TextView) screen.findViewById(R.id.edit_pay_money)).setText(money);
        // The date is never typed: confirmDialog keeps the dialog's preselected day, so the tests
        // compare pay_date but never fix its value.
        tap(host, screen.findViewById(R.id.text_pay_date));
        ActivityStatementDetailEditTest.confirmDialog(host);
        tap(host, screen.findViewById(R.id.btn_save));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries a Bundle under KEY, and the record sits inside it under the
        // same KEY, so both lookups use KEY.
        Bundle bundle = shadowOf(screen).getResultIntent().getBundleExtra(ActivityPayRecordDetailEdit.KEY);
        return (PaymentInfo) bundle.getSerializable(ActivityPayRecordDetailEdit.KEY);
    }

    @Test
    public void newRecordOfASavedStatementIsStoredOnTheServer() throws Exception {
        // ids is {need id, first order id, contract id, second order id}; the contract id saves
        // the statement and the need id lists it.
        String[] ids = ActivityStatementDetailEditTest.contractWithOrder(host);
        RecordStatementInfoRequest save = new RecordStatementInfoRequest();
        save.contract_id = ids[2];
        save.statement_date = "2026-12-31";
        // Empty detail and payment lists, so the single payment asserted below can only be the one
        // saved on this screen.
        save.statement_details = "[]";
        save.statement_pays = "[]";
        call(host, save, SimpleResponse.class, true);
        RecordStatementRequest list = new RecordStatementRequest();
        list.need_id = ids[0];
        String statementId = call(host, list, RecordStatementListResponse.class, false).mList.get(0).statement_id;

        Intent intent = screen();
        // KEY carries the statement id as a plain string, which tells the screen that the
        // statement is already on the server.
        intent.putExtra(ActivityPayRecordDetailEdit.KEY, statementId);
        Activity screen = host.start(intent);
        assertTrue(host.show().contains("新增打款记录"));
        PaymentInfo info = fillAndSave(screen, "1200");
        assertEquals("打款记录保存成功", ShadowToast.getTextOfLatestToast());
        // The statement id tells ActivityStatementEdit to reload; the reload shows the stored record.
        assertEquals(statementId, info.statement_id);
        RecordStatementDetailRequest detail = new RecordStatementDetailRequest();
        detail.need_id = ids[0];
        detail.statement_id = statementId;
        List<PaymentInfo> pays = call(host, detail, RecordStatementDetailResponse.class, false).mDetailInfo.statement_pays;
        assertEquals(1, pays.size());
        // The amount typed as "1200" comes back from the server as the number 1200.
        assertEquals(1200, pays.get(0).money);
        assertEquals(info.pay_date, pays.get(0).pay_date);
    }

    @Test
    public void unsavedRecordGoesBackLocallyAndASentOneIsOnlyShown() throws Exception {
        Activity screen = host.start(screen());
        // Saving with no amount only gives the invalid-amount toast and leaves the screen open, so
        // fillAndSave can still use it.
        tap(host, screen.findViewById(R.id.btn_save));
        assertEquals("请输入合法的打款金额", ShadowToast.getTextOfLatestToast());
        PaymentInfo info = fillAndSave(screen, "800");
        assertEquals(800, info.money);
        assertFalse(StringExt.isNullOrEmpty(info.pay_date));
        // Neither id: ActivityStatementEdit keeps it in its list until the statement is saved.
        assertTrue(StringExt.isNullOrEmpty(info.statement_id) && StringExt.isNullOrEmpty(info.statement_pay_id));

        // This record has both ids and a status set, as a payment already sent would; the screen
        // must only show it.
        PaymentInfo sent = new PaymentInfo();
        sent.statement_pay_id = "sp-1";
        sent.statement_id = "s-1";
        sent.money = 500;
        sent.pay_date = "2026-12-01";
        sent.status = 2;
        Bundle bundle = new Bundle();
        // Unlike KEY, PAY_KEY wraps the record in a Bundle, which is stored under the same key.
        bundle.putSerializable(ActivityPayRecordDetailEdit.PAY_KEY, sent);
        Intent intent = screen();
        intent.putExtra(ActivityPayRecordDetailEdit.PAY_KEY, bundle);
        screen = host.start(intent);
        assertTrue(host.show().containsAll(java.util.Arrays.asList("500", "2026-12-01")));
        // A shown record keeps its amount field disabled and its save button hidden.
        assertFalse(screen.findViewById(R.id.edit_pay_money).isEnabled());
        assertFalse(screen.findViewById(R.id.btn_save).isShown());
    }
}

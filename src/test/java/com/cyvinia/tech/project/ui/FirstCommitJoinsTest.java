/*
 * Runs user journeys across screens, each starting with a sign-in against a reset stub server, and
 * checks what the next screen receives. The qualifier makes the screen 400dp wide and 3000dp tall.
 * needDetail() posts a need through NeedForm and returns its detail screen, used by the map,
 * hidden-details and work-log tests. One other test follows the my tab to the admin auth form with
 * three camera photos. The last follows the wallet row through a bank-card form whose result is
 * handed back by hand.
 */
package com.cyvinia.tech.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.amap.ActivityAddressSearch;
import com.cyvinia.tech.project.ui.appointment.NeedForm;
import com.cyvinia.tech.project.ui.personal.ActivityAdminAuth;
import com.cyvinia.tech.project.ui.personal.ActivityAuthTypeSelection;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementAllWorkMachineStatus;
import com.cyvinia.tech.project.ui.requireddetail.ActivitySingleMachineWorklog;
import com.cyvinia.tech.project.ui.wallet.ActivityMainWallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;



import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that run only through joins between first-commit screens, done from sign-in as a person taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class FirstCommitJoinsTest {
    private AppHost host;

    @Before
    public void setUp() {
        // The reset comes before the host is built, so each test starts from the same server data.
        StubServer.reset();
        host = new AppHost(System.out, null);
    }

    private Activity needDetail() throws Exception {
        host.signIn("13800000001");
        // Returns the need detail screen that NeedForm opens after posting the need.
        return NeedForm.postAndOpenDetail(host, "基坑土方开挖", 1);
    }

    private String text(int id) {
        // Reads from host.current, so tests must point it at the screen they mean before calling.
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    @Test
    public void needSiteGoesToTheMapAsLatAndLng() throws Exception {
        needDetail();
        host.click(R.id.address_layout_info);
        Intent map = host.nextStarted();
        // The need site must arrive as separate latitude and longitude extras, each within 1e-6 of
        // the stub's values.
        assertEquals(31.95, map.getDoubleExtra(ActivityAddressSearch.LOCATION_LAT, 0), 1e-6);
        assertEquals(118.84, map.getDoubleExtra(ActivityAddressSearch.LOCATION_LNG, 0), 1e-6);
    }

    @Test
    public void hiddenNeedDetailsOpenAgainFromTheirText() throws Exception {
        needDetail();
        host.click(R.id.closed_open_layout);
        // Clicking the layout hides it, and the separate text view is then the way to show it
        // again.
        assertFalse(host.current.findViewById(R.id.closed_open_layout).isShown());
        host.click(R.id.closed_open_clicked_tv);
        assertTrue(host.current.findViewById(R.id.closed_open_layout).isShown());
    }

    @Test
    public void myTabLeadsToTheAdminFormWhichTakesTheIdPhoto() throws Exception {
        AppHost.allowPictures();
        host.signIn("13800138012");
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra(ActivityMain.INIT_TYPE_KEY, ActivityMain.MY_INFO_ID));
        host.click(R.id.layout_to_auth);
        // nextStarted gives the intent the click started, and host.start launches it. The result
        // must be the auth type selection.
        assertTrue(host.start(host.nextStarted()) instanceof ActivityAuthTypeSelection);
        host.click(R.id.btn_admin);
        Activity admin = host.start(host.nextStarted());
        assertTrue(admin instanceof ActivityAdminAuth);

        host.type(R.id.txt_personal_info_name, "张三");
        host.type(R.id.txt_personal_info_id, "110101199001011234");
        host.type(R.id.admin_auth_company_name, "南京华建");
        host.type(R.id.admin_auth_company_phone, "02588886666");
        host.cameraPhoto(R.id.img_zheng_0);
        host.cameraPhoto(R.id.admin_auth_compay_sqs);
        host.cameraPhoto(R.id.admin_auth_compay_yyzz);
        host.click(R.id.btn_submit);
        // The form counts as submitted when the activity finishes. On failure the latest toast is
        // the message.
        assertTrue(ShadowToast.getTextOfLatestToast(), admin.isFinishing());

        // approved now, the same row opens the selection with the auth info, without the personal form
        host.current = main;
        host.click(R.id.layout_to_auth);
        Activity selection = host.start(host.nextStarted());
        assertEquals(View.GONE, selection.findViewById(R.id.btn_personal).getVisibility());
    }

    @Test
    public void walletRowBindsABankCardAndShowsItsNumber() throws Exception {
        host.signIn("13900001111");
        Activity wallet = host.open(ActivityMainWallet.class);
        assertEquals("未绑定", text(R.id.bank_card_num));
        host.click(R.id.wallet_bank_card_view);
        // The wallet starts the bank-card form for a result, so the request intent is kept to hand
        // the result back.
        ShadowActivity.IntentForResult bind = shadowOf(wallet).getNextStartedActivityForResult();
        Activity card = host.start(bind.intent);
        ((CheckBox) card.findViewById(R.id.band_check)).setChecked(true);
        host.type(R.id.bankcard_realname, "张三");
        host.type(R.id.bankcard_cardnum, "6222020200112233445");
        host.type(R.id.bankcard_openlocation, "中国工商银行-借记卡");
        host.type(R.id.bankcard_phone, "13900001111");
        host.click(R.id.bankcard_btn_submit);
        // The card form's result code is passed back to the wallet by hand, with no data intent,
        // before the wallet is read again.
        shadowOf(wallet).receiveResult(bind.intent, shadowOf(card).getResultCode(), null);
        host.current = wallet;
        host.settle();
        // The full card number typed in the form must appear unmasked.
        assertEquals("6222020200112233445", text(R.id.bank_card_num));
    }

    @Test
    public void workingMachineRowOpensItsWorkLog() throws Exception {
        Activity detail = needDetail();
        // After the first offer is chosen, the detail screen is expected to list one working
        // machine, whose text is clicked next.
        NeedForm.chooseFirstOffer(host, detail);
        host.settle();
        NeedForm.clickText(host, "施工中机械 1 台");
        Activity status = host.start(host.nextStarted());
        assertTrue(status instanceof ActivityRequirementAllWorkMachineStatus);

        ((ListView) status.findViewById(R.id.main_list)).getChildAt(0).performClick();
        Intent log = host.nextStarted();
        // The work-log intent must carry a non-empty order id. A missing extra would make isEmpty
        // throw here.
        assertFalse(log.getStringExtra(ActivitySingleMachineWorklog.ORDER_ID).isEmpty());
        host.start(log);
        // host.show() is called twice: once for the failure message and once for the check.
        assertTrue(host.show().toString(), host.show().contains("进场施工"));
    }
}

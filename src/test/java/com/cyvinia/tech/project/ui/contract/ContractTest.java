/*
 * Tests record mode contracts: creating one, editing it, picking the machine owner, and reading it
 * back in the record list, the contract picker and the detail screen. Each test starts from a
 * reset stub server, a host signed in as 13811110002 and a record need with one order, made
 * through the RecordOrdersTest helpers. Screens that the app starts for a result are launched here
 * with host.start, and their results are passed back by hand with receiveResult followed by
 * settle, so host.current must be set back to the waiting screen first. One test points the
 * service base at an address where nothing answers, only while a screen starts, to make its form
 * data load fail.
 */
package com.cyvinia.tech.project.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.contract.ContractListRequest;
import com.cyvinia.tech.project.response.contract.ContractListResponse;
import com.cyvinia.tech.project.ui.statement.ActivityStatementEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

import static com.cyvinia.tech.project.AppHost.call;
import static com.cyvinia.tech.project.ui.recordmode.RecordOrdersTest.newOrder;
import static com.cyvinia.tech.project.ui.recordmode.RecordOrdersTest.newRecordNeed;
import static com.cyvinia.tech.project.ui.recordmode.RecordOrdersTest.recordIntent;
import static com.cyvinia.tech.project.ui.recordmode.RecordOrdersTest.settle;
import static com.cyvinia.tech.project.ui.recordmode.RecordOrdersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record mode contracts: edit and save, the owner pick, the lists and the detail that read them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ContractTest {
    private AppHost host;
    /**
     * Set in setUp and handed to every contract screen through its NEED_ID extra.
     */
    private String needId;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13811110002");
        needId = newRecordNeed(host);
        // The order is made for each test, but no test refers to it directly.
        newOrder(host, needId);
    }

    /** The list row (a direct child of the RecyclerView) that holds the view with this id. */
    private static View row(Activity screen, int id) {
        // findViewById returns the first view with the id in tree order, so this finds the row of
        // the first list entry that has it.
        View v = screen.findViewById(id);
        // The loop has no other stop, so the id must sit inside a RecyclerView row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the owner list from the edit screen, taps the first owner and hands the pick back. */
    private void pickOwner(Activity edit) throws Exception {
        // Tapping the owner layout starts the owner list; nextStarted gives its intent, which is
        // needed again to hand the pick back.
        tap(host, edit.findViewById(R.id.text_machine_user_name_layout));
        Intent userIntent = host.nextStarted();
        Activity users = host.start(userIntent);
        assertTrue(users instanceof ActivityUserSelect);
        assertTrue(host.show().contains("王建国"));
        // Tapping the first owner row ends the pick: the user screen sets RESULT_OK, checked next.
        tap(host, row(users, R.id.user_name));
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        // host.current goes back to the edit screen before the result arrives, so settle and later
        // taps act on it.
        host.current = edit;
        // The user screen's own result intent is delivered, so the edit screen gets the real
        // extras of the pick.
        shadowOf(edit).receiveResult(userIntent, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        settle(host);
    }

    @Test
    public void savedContractShowsInRecordListPickerAndDetail() throws Exception {
        Activity manager = host.start(recordIntent(needId, 2));
        // The record manager screen, opened for this need, offers 添加合同.
        assertTrue(host.show().contains("添加合同"));
        tap(host, manager.findViewById(R.id.btn_new_record));
        Intent editIntent = host.nextStarted();
        Activity edit = host.start(editIntent);
        // The new contract form already shows the need's place and name from the stub data.
        assertTrue(host.show().containsAll(java.util.Arrays.asList("河西地铁站", "基坑开挖")));

        pickOwner(edit);
        // The owner field shows name and phone joined by " | ", and party B's name is filled from
        // the same pick.
        assertEquals("王建国 | 13900000001", text(edit, R.id.text_machine_user_name));
        assertEquals("王建国", text(edit, R.id.b_name_input));
        ((TextView) edit.findViewById(R.id.text_contract_money)).setText("36000");
        ((TextView) edit.findViewById(R.id.text_sign_date)).setText("2026-12-15");
        tap(host, edit.findViewById(R.id.btn_submit));
        assertEquals("合同添加成功", ShadowToast.getTextOfLatestToast());
        // A successful save shows the toast and ends the edit screen.
        assertTrue(edit.isFinishing());

        host.current = manager;
        // The result is passed by hand, as the manager started the edit screen for one; the list
        // reloads with the saved values.
        shadowOf(manager).receiveResult(editIntent, Activity.RESULT_OK, null);
        settle(host);
        assertTrue(host.show().containsAll(java.util.Arrays.asList("王建国", "36000", "2026-12-15")));

        // The saved contract opens read-only; edit mode changes the money, which the list then shows.
        tap(host, row(manager, R.id.text_money));
        Intent viewIntent = host.nextStarted();
        Activity view = host.start(viewIntent);
        // The saved contract opens read-only: the button reads 编辑, the money field is disabled,
        // and party A shows the signed-in phone number.
        assertEquals("编辑", text(view, R.id.btn_edit));
        assertFalse(view.findViewById(R.id.text_contract_money).isEnabled());
        assertEquals("13811110002", text(view, R.id.a_name_input));
        tap(host, view.findViewById(R.id.btn_edit));
        // In edit mode the same button reads 撤销.
        assertEquals("撤销", text(view, R.id.btn_edit));
        ((TextView) view.findViewById(R.id.text_contract_money)).setText("38000");
        tap(host, view.findViewById(R.id.btn_submit));
        host.current = manager;
        shadowOf(manager).receiveResult(viewIntent, Activity.RESULT_OK, null);
        settle(host);
        assertTrue(host.show().contains("38000"));
        // The list shows 38000 and no longer 36000, so saving the edit changed the contract
        // instead of adding a second one.
        assertFalse(host.show().contains("36000"));

        // A new statement picks its contract from the contract list.
        Intent st = new Intent(RuntimeEnvironment.getApplication(), ActivityStatementEdit.class);
        st.putExtra(ActivityStatementEdit.NEED_ID, needId);
        Activity statement = host.start(st);
        // release_layout on the statement form starts the contract list used as a picker.
        tap(host, statement.findViewById(R.id.release_layout));
        Activity list = host.start(host.nextStarted());
        assertTrue(list instanceof ActivityContractList);
        assertTrue(host.show().containsAll(java.util.Arrays.asList("王建国", "38000")));
        tap(host, row(list, R.id.text_money));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The pick comes back as the extra contract_id in the list's result intent.
        String contractId = shadowOf(list).getResultIntent().getStringExtra("contract_id");
        assertTrue(contractId.length() > 0);

        // Toasts are cleared so the null check below covers only what opening the detail screen
        // shows.
        ShadowToast.reset();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ActivityContractDetailView.class);
        detail.putExtra(ActivityContractDetailView.CONTRACT_ID, contractId);
        host.start(detail);
        // Opening the detail for this id shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerRowTappedAfterTheFormDataFailedAsksToWait() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContractInfoEdit.class);
        intent.putExtra(ActivityContractInfoEdit.NEED_ID, needId);
        String server = Constant.SERVICE_URI_BASE;
        // The service base is changed only while the edit screen starts, so its form data request
        // fails.
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:1/v3"; // nothing answers there: the form data fails
        Activity edit = host.start(intent);
        // Restored before the tap, so later requests and the next tests reach the stub server
        // again.
        Constant.SERVICE_URI_BASE = server;
        tap(host, edit.findViewById(R.id.text_machine_user_name_layout));
        assertEquals("数据加载中，请稍候再试", ShadowToast.getTextOfLatestToast());
        // The refusal also starts no owner list.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void submitNeedsOwnerPartyAMoneyAndDate() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContractInfoEdit.class);
        intent.putExtra(ActivityContractInfoEdit.NEED_ID, needId);
        Activity edit = host.start(intent);
        View submit = edit.findViewById(R.id.btn_submit);
        tap(host, submit);
        // The checks run in order owner, party A, money, sign date; each tap stops at the first
        // one missing.
        assertEquals("请先选择机械主", ShadowToast.getTextOfLatestToast());

        pickOwner(edit);
        ((TextView) edit.findViewById(R.id.a_name_input)).setText(" ");
        tap(host, submit);
        assertEquals("请输入甲方信息", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.a_name_input)).setText("河西建设");
        tap(host, submit);
        assertEquals("请输入合同金额", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.text_contract_money)).setText("36000");
        tap(host, submit);
        assertEquals("请选择合同签订时间", ShadowToast.getTextOfLatestToast());
        // After four refused taps the edit screen is still open, so nothing was saved.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void cameraImageIsUploadedAndShownWithSavedContract() throws Exception {
        AppHost.allowPictures();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContractInfoEdit.class);
        intent.putExtra(ActivityContractInfoEdit.NEED_ID, needId);
        Activity edit = host.start(intent);
        tap(host, edit.findViewById(R.id.contract_add_img));
        tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.selection_one));
        Intent camera = host.nextStarted();
        // The camera intent names, in EXTRA_OUTPUT, the file it should write.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40 by 30 JPEG into the external cache dir under the Uri's last path segment,
        // the file the camera would leave.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(edit.getExternalCacheDir(), out.getLastPathSegment()));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // settle runs twice before the owner is picked.
        settle(host);
        settle(host);
        pickOwner(edit);
        ((TextView) edit.findViewById(R.id.text_contract_money)).setText("36000");
        ((TextView) edit.findViewById(R.id.text_sign_date)).setText("2026-12-15");
        tap(host, edit.findViewById(R.id.btn_submit));
        assertTrue(edit.isFinishing());

        ContractListRequest list = new ContractListRequest();
        list.need_id = needId;
        // The saved contract's id is read from the server's contract list for this need; it is the
        // first and only entry.
        String contractId = call(host, list, ContractListResponse.class, false).mList.get(0).contract_id;
        Activity view = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityContractInfoEdit.class)
                .putExtra(ActivityContractInfoEdit.NEED_ID, needId)
                .putExtra(ActivityContractInfoEdit.CONTRACT_ID, contractId));
        // Opening the form with CONTRACT_ID shows the saved contract, and its image container
        // holds exactly one image, the camera's.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.contract_img_view_container)).getChildCount());
    }
}

/*
 * Robolectric tests that drive the screen listing offers for a posted need, and the machine info,
 * comment and photo screens reached from it. openOffers runs before each test and builds the
 * shared state: host, the need's detail screen, the intent that screen launched for a result, and
 * the offer screen started from that intent. Each test then clicks views by id or by visible text
 * through NeedForm and AppHost. It asserts on the texts host.show() gathers, on toasts, or on
 * whether a screen is finishing.
 */
package com.cyvinia.tech.project.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.ui.appointment.ActivityNewAppointment;
import com.cyvinia.tech.project.ui.appointment.NeedForm;
import com.cyvinia.tech.project.ui.history.ActivityMachineHistoryComments;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;
import com.cyvinia.tech.project.ui.machine.ActivityTfcdInfoView;
import com.cyvinia.tech.project.ui.machine.ImageViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offers for a need: listed, chosen, and the offering machine's info and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class MachineReplayTest {
    /**
     * Every click and show goes to host.current, so tests that move between screens set it by
     * hand.
     */
    private AppHost host;
    private Activity detail;
    /**
     * Kept so the chosen result can later be fed back to the detail screen that asked for it.
     */
    private ShadowActivity.IntentForResult opened;
    private Activity replay;

    @Before
    public void openOffers() throws Exception {
        // Resetting first makes each test see the same server data, whatever earlier tests posted.
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13800000001");
        detail = NeedForm.postAndOpenDetail(host, "基坑土方开挖", 1);
        NeedForm.clickText(host, "去选择");
        // The for-result record is read, not a plain started intent, because its intent is needed
        // again when the result is delivered.
        opened = shadowOf(detail).getNextStartedActivityForResult();
        replay = host.start(opened.intent);
        List<String> texts = host.show();
        // Confirms that both offers and the requested count are listed before any test starts,
        // with the full text list as the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("需要1-6吨 1 台", "三一SY215C挖掘机", "王建国", "徐工XE200D挖掘机", "李春生")));
    }

    @Test
    public void choosingAnOfferPutsTheMachineToWork() throws Exception {
        // With nothing selected, choosing must only raise a toast and leave the screen open.
        NeedForm.click(host, R.id.task_btn_choice);
        assertEquals("尚未选择任何机械", ShadowToast.getTextOfLatestToast());

        // One machine_jxzj view per listed offer, in list order; the test picks offers by tapping
        // these.
        List<View> photos = NeedForm.all(replay, R.id.machine_jxzj);
        photos.get(0).performClick();
        photos.get(1).performClick();
        NeedForm.click(host, R.id.task_btn_choice);
        // Two picks against a need for one machine must bring up a dialog, which host.show()
        // reports among the texts.
        assertTrue(host.show().contains("选择数目过多"));
        NeedForm.clickText(host, "重新选择");

        // After the retry, the test expects the picks to come to exactly one, so the next choice
        // succeeds and the screen finishes.
        photos.get(1).performClick();
        NeedForm.click(host, R.id.task_btn_choice);
        assertEquals("选择成功。", ShadowToast.getTextOfLatestToast());
        assertTrue(replay.isFinishing());

        // Robolectric delivers no result on its own, so the offer screen's result code is handed
        // to the detail screen by hand, with no data intent.
        shadowOf(detail).receiveResult(opened.intent, shadowOf(replay).getResultCode(), null);
        // Points host back at the detail screen so settle and show read it, not the finished offer
        // screen.
        host.current = detail;
        host.settle();
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.contains("施工中机械 1 台"));
        // Once a machine is chosen, the line counting the offers still open to choice must be
        // gone.
        assertTrue(texts.toString(), !texts.contains("共有 2 机械可选择"));
    }

    @Test
    public void machineInfoAndCommentsShowTheServerData() throws Exception {
        NeedForm.clickText(host, "三一SY215C挖掘机");
        // The tap only records an intent; host.start launches it and makes it current.
        Activity info = host.start(host.nextStarted());
        List<String> texts = host.show();
        assertTrue(info instanceof ActivityMachineInfoView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("三一", "SY215C", "2022年出厂，保养良好，可夜间施工。")));

        // Returns to the offer list so the comment button is looked up there and not on the info
        // screen.
        host.current = replay;
        NeedForm.click(host, NeedForm.all(replay, R.id.machine_view_detail_comment).get(0));
        Activity comments = host.start(host.nextStarted());
        texts = host.show();
        assertTrue(comments instanceof ActivityMachineHistoryComments);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9.0分", "进场准时，操作熟练。", "配合不错，下次还找他。")));
    }

    @Test
    public void endingBothLinesOfANeedClosesTheChoice() throws Exception {
        // Builds a need with two machine lines: the form starts with its default line, and a
        // second one is appended to the static edit object before the selection is filled.
        ActivityNewAppointment form = NeedForm.startForm(host);
        OrderMachineSummaryInfo second = new OrderMachineSummaryInfo();
        second.setTypeGroupInfo(MachineTypeHelper.getInstance().getDefaultGroupInfo(1));
        second.number = 1;
        second.norm = "带破碎锤";
        second.total = 10;
        second.start_time = "2026-12-20 08:00";
        // Constant.Current_Edit_Need_Detail_Info is static and the form reads it, so this change
        // must come before fillSelection.
        Constant.Current_Edit_Need_Detail_Info.machine_info.add(second);
        NeedForm.fillSelection(host, form, NeedForm.selection(host, form), 1);
        NeedForm.pickAddress(form);
        NeedForm.fill(form, "江宁科创园二期", "周工", "道路管沟开挖", "夜间可施工");
        NeedForm.click(host, R.id.appointment_submit);
        NeedForm.clickText(host, "前往查看");
        host.start(host.nextStarted());
        NeedForm.clickText(host, "道路管沟开挖");
        Activity twoLines = host.start(host.nextStarted());
        NeedForm.clickText(host, "去选择");
        // The for-result intent of the two-line detail screen is what opens the choice screen.
        Activity choice = host.start(shadowOf(twoLines).getNextStartedActivityForResult().intent);

        NeedForm.click(host, NeedForm.all(choice, R.id.btn_need_done).get(0));
        NeedForm.clickText(host, "结束招标");
        // Ending one of two lines must keep the choice screen open; only ending the second closes
        // it.
        assertFalse(choice.isFinishing());
        NeedForm.click(host, NeedForm.all(choice, R.id.btn_need_done).get(0));
        NeedForm.clickText(host, "结束招标");
        assertTrue(choice.isFinishing());
    }

    @Test
    public void photosOfAMachineThatFailedToLoadDoNothing() throws Exception {
        // Going by the test's name, m-0 is a machine whose data does not load; tapping its photo
        // must neither throw nor close the screen.
        Activity info = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMachineInfoView.class)
                .putExtra(ActivityMachineInfoView.ADDNEWMACHINE_MACHINE_ID, "m-0"));
        NeedForm.click(host, R.id.machine_input_jxzj);
        assertFalse(info.isFinishing());
        Activity tfcd = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityTfcdInfoView.class)
                .putExtra(ActivityTfcdInfoView.TFCD_ID, "m-0"));
        // The same check on the other screen type that is opened with the same id.
        NeedForm.click(host, R.id.tfcd_image_view);
        assertFalse(tfcd.isFinishing());
    }

    @Test
    public void closedMachineScreenStopsItsPhotoTimer() throws Exception {
        ActivityMachineInfoView info = (ActivityMachineInfoView) host.start(new Intent(RuntimeEnvironment.getApplication(),
                ActivityMachineInfoView.class).putExtra(ActivityMachineInfoView.ADDNEWMACHINE_MACHINE_ID, "m-1"));
        // A second ImageViewManager is built on the loaded screen's banner and data, so the test
        // holds a direct handle on its timer.
        ImageViewManager photos = new ImageViewManager(info, info.findViewById(R.id.banner_container), info.machineInfo);
        photos.bindData();
        // The executor is a private field, so it is reached by reflection after bindData has
        // started it.
        java.lang.reflect.Field timer = ImageViewManager.class.getDeclaredField("scheduledExecutorService");
        timer.setAccessible(true);
        // Finishing the screen is what should make the manager shut the executor down, but that
        // happens on a later tick, hence the polling below.
        info.finish();
        // the first tick comes after a second; wait for it up to five
        for (int i = 0; i < 50 && !((java.util.concurrent.ScheduledExecutorService) timer.get(photos)).isShutdown(); i++) {
            // Fifty steps of 100 ms give the five seconds the comment above allows.
            Thread.sleep(100);
        }
        assertTrue(((java.util.concurrent.ScheduledExecutorService) timer.get(photos)).isShutdown());
    }
}

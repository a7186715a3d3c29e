package com.cyvinia.tech.project.ui.task;

import android.app.Activity;
import android.view.View;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.appointment.NeedForm;
import com.cyvinia.tech.project.ui.history.ActivityMachineHistoryComments;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offers for a need: listed, chosen, and the offering machine's info and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class MachineReplayTest {
    private AppHost host;
    private Activity detail;
    private ShadowActivity.IntentForResult opened;
    private Activity replay;

    @Before
    public void openOffers() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13800000001");
        detail = NeedForm.postAndOpenDetail(host, "基坑土方开挖", 1);
        NeedForm.clickText(host, "去选择");
        opened = shadowOf(detail).getNextStartedActivityForResult();
        replay = host.start(opened.intent);
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("需要1-6吨 1 台", "三一SY215C挖掘机", "王建国", "徐工XE200D挖掘机", "李春生")));
    }

    @Test
    public void choosingAnOfferPutsTheMachineToWork() throws Exception {
        NeedForm.click(host, R.id.task_btn_choice);
        assertEquals("尚未选择任何机械", ShadowToast.getTextOfLatestToast());

        List<View> photos = NeedForm.all(replay, R.id.machine_jxzj);
        photos.get(0).performClick();
        photos.get(1).performClick();
        NeedForm.click(host, R.id.task_btn_choice);
        assertTrue(host.show().contains("选择数目过多"));
        NeedForm.clickText(host, "重新选择");

        photos.get(1).performClick();
        NeedForm.click(host, R.id.task_btn_choice);
        assertEquals("选择成功。", ShadowToast.getTextOfLatestToast());
        assertTrue(replay.isFinishing());

        shadowOf(detail).receiveResult(opened.intent, shadowOf(replay).getResultCode(), null);
        host.current = detail;
        host.settle();
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.contains("施工中机械 1 台"));
        assertTrue(texts.toString(), !texts.contains("共有 2 机械可选择"));
    }

    @Test
    public void machineInfoAndCommentsShowTheServerData() throws Exception {
        NeedForm.clickText(host, "三一SY215C挖掘机");
        Activity info = host.start(host.nextStarted());
        List<String> texts = host.show();
        assertTrue(info instanceof ActivityMachineInfoView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("三一", "SY215C", "2022年出厂，保养良好，可夜间施工。")));

        host.current = replay;
        NeedForm.click(host, NeedForm.all(replay, R.id.machine_view_detail_comment).get(0));
        Activity comments = host.start(host.nextStarted());
        texts = host.show();
        assertTrue(comments instanceof ActivityMachineHistoryComments);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9.0分", "进场准时，操作熟练。", "配合不错，下次还找他。")));
    }
}

package com.cyvinia.tech.project.ui.appointment;

import android.app.Activity;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Posting a need through the form, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class NewAppointmentTest {
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13800000001");
    }

    @Test
    public void postedNeedShowsInListAndDetail() throws Exception {
        NeedForm.post(host, "基坑土方开挖", 1);
        assertTrue(host.show().contains("发布成功"));

        NeedForm.clickText(host, "前往查看");
        host.start(host.nextStarted());
        List<String> list = host.show();
        assertTrue(host.current instanceof ActivityMain);
        assertTrue(list.toString(), list.toString().contains("基坑土方开挖"));
        assertTrue(list.toString(), list.contains("2台机械报价"));

        NeedForm.clickText(host, "基坑土方开挖");
        Activity detail = host.start(host.nextStarted());
        List<String> texts = host.show();
        assertTrue(detail instanceof ActivityRequirementDetail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("江宁科创园二期", "基坑土方开挖",
                "机械规格： 带破碎锤", "共有 2 机械可选择")));

        // the next new need starts from the place that the last one was posted with
        ActivityNewAppointment next = NeedForm.startForm(host);
        assertEquals("南京市江宁区秣周东路",
                ((android.widget.TextView) next.findViewById(R.id.appointment_address)).getText().toString());
    }

    @Test
    public void missingFieldsGiveToastAndSendNothing() throws Exception {
        ActivityNewAppointment form = NeedForm.startForm(host);
        Activity selection = NeedForm.selection(host, form);
        NeedForm.click(host, R.id.bt_confirm);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("需求数目"));
        NeedForm.fillSelection(host, form, selection, 1);

        String[] expected = {"请输入项目名称", "请输入联系人名字", "请输入需求名称", "施工地点不能为空", "请输入施工内容/要求"};
        String[][] fills = {{"", "", "", ""}, {"江宁科创园二期", "", "", ""}, {"江宁科创园二期", "周工", "", ""},
                {"江宁科创园二期", "周工", "基坑", ""}, {"江宁科创园二期", "周工", "基坑", ""}};
        for (int i = 0; i < expected.length; i++) {
            if (i == 4) {
                NeedForm.pickAddress(form);
            }
            NeedForm.fill(form, fills[i][0], fills[i][1], fills[i][2], fills[i][3]);
            NeedForm.click(host, R.id.appointment_submit);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(host.show().contains("发布"));
        assertTrue(!host.show().contains("发布成功"));
    }
}

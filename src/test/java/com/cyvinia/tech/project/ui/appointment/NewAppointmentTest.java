/*
 * Drives the need posting form as a person would, against a stub server that is reset before each
 * test, with a host signed in as one phone number. Most tests open the form through NeedForm,
 * which starts the machine selection screen, hands its result back and answers the map picker with
 * a fixed address, then fills the text fields and presses submit. Assertions read the latest
 * toast, the texts that host.show() lists and the contents of single views. The tests cover the
 * full path through list and detail, the order of the form's checks, the count parsing on the
 * machine line, emoji filtering of text being composed, a camera answer with no picture, and a pay
 * type read back in the edit form.
 */
package com.cyvinia.tech.project.ui.appointment;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;
import com.solrevik.comlib.android.widget.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a need through the form, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class NewAppointmentTest {
    /**
     * Built anew for each test in signIn; host.current is the screen that NeedForm.click and
     * clickText act on.
     */
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        // Reset comes first, so each test starts from the same server state and not from what an
        // earlier test posted.
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13800000001");
    }

    @Test
    public void postedNeedShowsInListAndDetail() throws Exception {
        // Posts one machine line with a count of 1; post leaves the success dialog open, which is
        // why show() still lists 发布成功 here.
        NeedForm.post(host, "基坑土方开挖", 1);
        assertTrue(host.show().contains("发布成功"));

        // clickText searches the showing dialog before the screen, so this is the dialog's 前往查看;
        // the screen it starts is then launched by host.start.
        NeedForm.clickText(host, "前往查看");
        host.start(host.nextStarted());
        List<String> list = host.show();
        assertTrue(host.current instanceof ActivityMain);
        assertTrue(list.toString(), list.toString().contains("基坑土方开挖"));
        // This checks for an element equal to the whole string, which is stricter than the
        // contains check on the joined list above.
        assertTrue(list.toString(), list.contains("2台机械报价"));

        NeedForm.clickText(host, "基坑土方开挖");
        Activity detail = host.start(host.nextStarted());
        List<String> texts = host.show();
        assertTrue(detail instanceof ActivityRequirementDetail);
        // 机械规格： 带破碎锤 carries the norm that fillSelection typed on the machine line.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("江宁科创园二期", "基坑土方开挖",
                "机械规格： 带破碎锤", "共有 2 机械可选择")));

        // the next new need starts from the place that the last one was posted with
        ActivityNewAppointment next = NeedForm.startForm(host);
        // pickAddress is not called for this form, yet its address field already holds the address
        // that the last need was posted with.
        assertEquals("南京市江宁区秣周东路",
                ((android.widget.TextView) next.findViewById(R.id.appointment_address)).getText().toString());
    }

    @Test
    public void missingFieldsGiveToastAndSendNothing() throws Exception {
        ActivityNewAppointment form = NeedForm.startForm(host);
        Activity selection = NeedForm.selection(host, form);
        // Confirming the untouched selection screen is refused with a toast about the count,
        // before any machine line exists.
        NeedForm.click(host, R.id.bt_confirm);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("需求数目"));
        NeedForm.fillSelection(host, form, selection, 1);

        // Each round fills one more field, so each toast names the first field still missing; this
        // pins the order project, contact, need name, address, content.
        String[] expected = {"请输入项目名称", "请输入联系人名字", "请输入需求名称", "施工地点不能为空", "请输入施工内容/要求"};
        // Rounds 3 and 4 fill the same fields; only the address picked before round 4 separates
        // their toasts.
        String[][] fills = {{"", "", "", ""}, {"江宁科创园二期", "", "", ""}, {"江宁科创园二期", "周工", "", ""},
                {"江宁科创园二期", "周工", "基坑", ""}, {"江宁科创园二期", "周工", "基坑", ""}};
        // For example, i = 2 fills project and contact but leaves the need name empty, so the
        // toast must be 请输入需求名称.
        for (int i = 0; i < expected.length; i++) {
            // The address is picked only at the last round, so round 3 fails on the address
            // although the need name is filled.
            if (i == 4) {
                NeedForm.pickAddress(form);
            }
            NeedForm.fill(form, fills[i][0], fills[i][1], fills[i][2], fills[i][3]);
            NeedForm.click(host, R.id.appointment_submit);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        // After the five refused submits the form still shows its 发布 text, and the success dialog
        // never appeared.
        assertTrue(host.show().contains("发布"));
        assertTrue(!host.show().contains("发布成功"));
    }

    @Test
    public void machineLineTakesOnlyWholeCounts() throws Exception {
        // The count and workload fields here are looked up from the whole screen, not through
        // machine_list as fillSelection does.
        ActivityNewAppointment form = NeedForm.startForm(host);
        Activity selection = NeedForm.selection(host, form);
        ((TextView) selection.findViewById(R.id.appointment_machine_num)).setText("30000000000");
        ((TextView) selection.findViewById(R.id.appointment_estimate_work)).setText("10.5");
        // 30000000000 is more than an int can hold (2147483647), and the count is refused with the
        // same toast as an empty count.
        NeedForm.click(host, R.id.bt_confirm);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("需求数目"));
        ((TextView) selection.findViewById(R.id.appointment_machine_num)).setText("2");
        ((TextView) selection.findViewById(R.id.appointment_machine_norm)).setText("带破碎锤");
        // With a valid count and norm, the workload 10.5 is what remains, and a fractional
        // workload is refused.
        NeedForm.click(host, R.id.bt_confirm);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("预估工作量"));
    }

    @Test
    public void projectNameDropsAnEmojiOfComposingText() throws Exception {
        ActivityNewAppointment form = NeedForm.startForm(host);
        // The escape pair is one surrogate pair, a single emoji between the two Chinese parts.
        SpannableString typed = new SpannableString("江宁\uD83D\uDE00二期");
        // SPAN_COMPOSING marks the whole text as still being composed, as an input method does;
        // the filter must act on such text too.
        typed.setSpan(new UnderlineSpan(), 0, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
        TextView project = form.findViewById(R.id.appointment_project_name);
        project.setText(typed);
        assertEquals("江宁二期", project.getText().toString());
    }

    /**
     * Native graphics mode makes Robolectric run the real bitmap code, so the picture handling on
     * the form runs as on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThatCannotBeReadIsNotUploaded() throws Exception {
        AppHost.allowPictures();
        ActivityNewAppointment form = NeedForm.startForm(host);
        NeedForm.fillSelection(host, form, NeedForm.selection(host, form), 1);
        NeedForm.click(host, R.id.appointment_add_img);
        // selection_one in the picture dialog starts the camera for a result, which the next line
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.selection_one).performClick();
        // the camera answers OK but has left no picture
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        host.settle();
        android.view.ViewGroup photos = form.findViewById(R.id.appointment_img_container);
        // The first child of the photo container is the row for this picture; its percent text
        // shows 压缩错误... in place of upload progress.
        assertEquals("压缩错误...", ((TextView) photos.getChildAt(0).findViewById(R.id.img_upload_percent)).getText().toString());
    }

    @Test
    public void storedPayTypeShowsInTheEditForm() throws Exception {
        ActivityNewAppointment form = NeedForm.startForm(host);
        NeedForm.fillSelection(host, form, NeedForm.selection(host, form), 1);
        NeedForm.pickAddress(form);
        NeedForm.fill(form, "江宁科创园二期", "周工", "基坑土方开挖", "夜间可施工");
        NeedForm.click(host, R.id.appointment_balance_internal);
        ((LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_type_loop_view)).setCurrentPosition(5);
        // The wheel position only reaches the form when the dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("完工结", ((TextView) form.findViewById(R.id.appointment_balance_internal)).getText().toString());
        NeedForm.click(host, R.id.appointment_submit);
        NeedForm.clickText(host, "前往查看");
        host.start(host.nextStarted());
        NeedForm.clickText(host, "基坑土方开挖");
        Activity detail = host.start(host.nextStarted());

        // The edit form is opened with the need id taken from the detail screen's own intent, so
        // it loads the need just posted.
        Activity edit = host.start(new Intent(detail, ActivityNewAppointment.class).putExtra(ActivityNewAppointment.APPOINTMENT_NEED_ID,
                detail.getIntent().getStringExtra(ActivityRequirementDetail.NEED_ID)));
        assertEquals("完工结", ((TextView) edit.findViewById(R.id.appointment_balance_internal)).getText().toString());
    }
}

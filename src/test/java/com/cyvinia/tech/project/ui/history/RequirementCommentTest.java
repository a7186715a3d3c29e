/*
 * Tests comments on the machine of a finished need, reached from the history list. Each test first
 * posts a need through NeedForm, opens its detail, chooses the first offer and then finishes the
 * need by calling its RequirementManager through reflection and confirming the dialog. Stars are
 * set by a synthetic ACTION_UP touch one pixel inside the right edge of the rating view, which
 * gives a full score of 10. One test runs the full comment form and reads the comment back in two
 * places; the other checks that a row view reused by the list's adapter keeps each row's rating
 * apart.
 */
package com.cyvinia.tech.project.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.MachineCommentInfo;
import com.cyvinia.tech.project.ui.adapter.RequirementCommentViewAdapter;
import com.cyvinia.tech.project.ui.appointment.NeedForm;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commenting on the machine of a finished need, from the history list, and reading it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class RequirementCommentTest {
    private AppHost host;

    @Before
    public void finishedNeedWithOneMachine() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13800000001");
        // The need is posted with one machine, so there is one machine to comment on later.
        ActivityRequirementDetail detail = (ActivityRequirementDetail) NeedForm.postAndOpenDetail(host, "基坑土方开挖", 1);
        NeedForm.chooseFirstOffer(host, detail);
        // The detail screen's private manager field is read by reflection, and onDoneRequirement
        // on it finishes the need without a tap on the screen.
        java.lang.reflect.Field manager = ActivityRequirementDetail.class.getDeclaredField("manager");
        manager.setAccessible(true);
        ((com.cyvinia.tech.project.manager.RequirementManager) manager.get(detail)).onDoneRequirement();
        // The confirm dialog that finishing opens is accepted here.
        NeedForm.clickText(host, "确定");
    }

    @Test
    public void savedCommentIsReadBack() throws Exception {
        Activity history = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityRequirementHistory.class));
        NeedForm.clickText(host, "去评价");
        ShadowActivity.IntentForResult opened = shadowOf(history).getNextStartedActivityForResult();
        Activity form = host.start(opened.intent);
        // The form shows the need's name and the machine of the chosen offer.
        assertTrue(host.show().containsAll(java.util.Arrays.asList("发表评论", "基坑土方开挖", "三一SY215C挖掘机")));

        NeedForm.click(host, R.id.btn_confirm_comment);
        // Submitting with no stars is refused, whatever the tags or text.
        assertEquals("综合评分不能为0分", ShadowToast.getTextOfLatestToast());

        View stars = form.findViewById(R.id.rating_score);
        long t = SystemClock.uptimeMillis();
        // The touch lands at x = width - 1, the last star, giving the top score.
        stars.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
        // 业务熟练 is a tag picked by its text; it is read back in the comment view below.
        NeedForm.clickText(host, "业务熟练");
        ((TextView) form.findViewById(R.id.machine_comment_input)).setText("进场及时，配合很好");
        NeedForm.click(host, R.id.btn_confirm_comment);
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The form's result is handed back to history by hand, as history started it for one.
        shadowOf(history).receiveResult(opened.intent, shadowOf(form).getResultCode(), null);
        host.current = history;
        host.settle();
        // After the comment the row offers 查看评价 in place of 去评价.
        assertTrue(host.show().contains("查看评价"));
        NeedForm.clickText(host, "查看评价");
        host.start(host.nextStarted());
        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("查看评论", "进场及时，配合很好", "业务熟练")));

        // The machine history for id m-1 shows the new comment next to 进场准时，操作熟练。, which no test
        // posted.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMachineHistoryComments.class)
                .putExtra(ActivityMachineHistoryComments.MACHINE_ID, "m-1"));
        texts = host.show();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("进场及时，配合很好", "进场准时，操作熟练。")));
    }

    private static void touchLastStar(View row) {
        View stars = row.findViewById(R.id.rating_score);
        long t = SystemClock.uptimeMillis();
        stars.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
    }

    @Test
    public void rowScrolledIntoARatedRowsViewTakesItsOwnRating() throws Exception {
        Activity history = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityRequirementHistory.class));
        NeedForm.clickText(host, "去评价");
        // The real form is used only as a host for a hand-built adapter with two comment rows.
        ActivityRequirementComment form = (ActivityRequirementComment) host.start(shadowOf(history).getNextStartedActivityForResult().intent);
        MachineCommentInfo first = new MachineCommentInfo();
        first.order_id = "o-a";
        MachineCommentInfo second = new MachineCommentInfo();
        second.order_id = "o-b";
        // The two infos differ only in order id (o-a and o-b), so each row's score must come from
        // its own info.
        RequirementCommentViewAdapter two = new RequirementCommentViewAdapter(form, java.util.Arrays.asList(first, second), false, 1);
        ListView list = form.findViewById(R.id.main_list);
        // The hand-built adapter replaces the form's own list data.
        list.setAdapter(two);
        host.settle();

        View row = NeedForm.all(list, R.id.rating_score, new java.util.ArrayList<View>()).get(0);
        // Walks up from the first rating view to the list's direct child, which is the first row's
        // view.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Rates the first row, which stores 10 in the first info.
        touchLastStar(row);
        // the list hands the first row's view to the second row as it scrolls
        two.getView(1, row, list);
        // The same view, now bound to the second row, is rated again.
        touchLastStar(row);
        assertEquals(10, two.getCommentList().get(0).score);
        // Both infos hold 10: the first keeps its score after its view moved on, and the second
        // got its own from the reused view.
        assertEquals(10, two.getCommentList().get(1).score);
    }
}

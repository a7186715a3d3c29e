/*
 * Starts ActivityTeamMenberSelection with team t-1's members, passed as a serializable list inside
 * a Bundle stored under LIST_DATA. Confirming with nobody chosen must be refused with a toast. The
 * test then toggles rows and confirms again. The screen must return RESULT_OK with the chosen
 * member's id as a string under the same LIST_DATA key, and it must be finishing.
 */
package com.cyvinia.tech.project.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.TeamMemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.cyvinia.tech.project.ui.payment.ActivityPaymentViewTest.row;
import static com.cyvinia.tech.project.ui.payment.ActivityPaymentViewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing team members, started with the list that ActivityPaymentEdit sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityTeamMenberSelectionTest {

    @Test
    public void handsBackTheChosenMembersIds() throws Exception {
        StubServer.reset();
        AppHost host = new AppHost(System.out, null);
        host.signIn("13900004444");
        List<TeamMemberInfo> members = ActivityPaymentViewTest.teamMembers(host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTeamMenberSelection.class);
        Bundle bundle = new Bundle();
        // Copying into an ArrayList gives putSerializable a Serializable list whatever List type
        // teamMembers returned; the Bundle itself goes into the intent under the same key.
        bundle.putSerializable(ActivityTeamMenberSelection.LIST_DATA, new ArrayList<>(members));
        intent.putExtra(ActivityTeamMenberSelection.LIST_DATA, bundle);
        host.start(intent);

        List<String> texts = host.show();
        // Nobody is chosen at start, so the counter reads 0.
        assertTrue(texts.toString(), texts.contains("孙大勇") && texts.contains("钱小军") && texts.contains("已选择0人"));
        View confirm = host.current.findViewById(R.id.btn_confirm);
        tap(host, confirm);
        assertEquals("请至少选择一个劳务人员", ShadowToast.getTextOfLatestToast());

        View root = host.current.getWindow().getDecorView();
        // Each row click toggles that member: the first row on, the second on, the first off
        // again, which leaves one chosen.
        row(root, "孙大勇").performClick();
        row(root, "钱小军").performClick();
        row(root, "孙大勇").performClick();
        assertTrue(host.show().contains("已选择1人"));
        tap(host, confirm);

        ShadowActivity screen = shadowOf(host.current);
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        // Only the second row is still chosen, so the result carries its id tm-2 and nothing else.
        assertEquals("tm-2", screen.getResultIntent().getStringExtra(ActivityTeamMenberSelection.LIST_DATA));
        assertTrue(host.current.isFinishing());
    }
}

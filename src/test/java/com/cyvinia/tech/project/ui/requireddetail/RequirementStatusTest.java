/*
 * Runs the need status actions of the detail screen's manager and checks their effect on the
 * detail, the main need list and the history. The actions are done, cancel then reopen, and end of
 * inquiry. Before each test a need is posted through NeedForm and its detail opened, showing two
 * selectable machines. needList opens the main screen's need tab, reads its texts, then points the
 * host back at the detail. The last test checks a status adapter row view reused for a machine of
 * another type.
 */
package com.cyvinia.tech.project.ui.requireddetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.WorkMachineInfo;
import com.cyvinia.tech.project.ui.adapter.NeedAllMachineStatusAdapter;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.appointment.NeedForm;
import com.cyvinia.tech.project.ui.history.ActivityRequirementHistory;
import com.cyvinia.tech.project.ui.task.ActivityMachineReplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status actions of RequirementManager on the detail screen, seen in later reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class RequirementStatusTest {
    private AppHost host;
    private ActivityRequirementDetail detail;

    @Before
    public void postNeed() throws Exception {
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13800000001");
        // The detail is expected to offer two machines before any action, and every test checks
        // that text disappears or returns.
        detail = (ActivityRequirementDetail) NeedForm.postAndOpenDetail(host, "基坑土方开挖", 1);
        assertTrue(host.show().contains("共有 2 机械可选择"));
    }

    private String needList() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra(ActivityMain.INIT_TYPE_KEY, ActivityMain.REQUIREMENT_ID));
        String texts = host.show().toString();
        // host.current goes back to the detail so later show and click calls act on it rather than
        // on the main screen.
        host.current = detail;
        return texts;
    }

    @Test
    public void doneMovesNeedToHistory() throws Exception {
        // The action runs only after its confirm dialog is clicked. The detail then stops offering
        // machines and sets RESULT_OK.
        detail.manager.onDoneRequirement();
        NeedForm.clickText(host, "确定");
        assertFalse(host.show().contains("共有 2 机械可选择"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        assertFalse(needList().contains("基坑土方开挖"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityRequirementHistory.class));
        assertTrue(host.show().toString().contains("基坑土方开挖"));
    }

    @Test
    public void cancelThenReopen() throws Exception {
        detail.manager.onCancelRequirement();
        NeedForm.clickText(host, "确定");
        assertFalse(host.show().contains("共有 2 机械可选择"));
        assertFalse(needList().contains("基坑土方开挖"));

        // Reopen is called without a confirm click; settle waits for the reply, and the need is
        // back on the detail and in the list.
        detail.manager.onReopenRequirement();
        host.settle();
        assertTrue(host.show().contains("共有 2 机械可选择"));
        assertTrue(needList().contains("基坑土方开挖"));
    }

    @Test
    public void endInquiryOpensChoiceOfTheOffersMade() throws Exception {
        // 2 is passed to the manager as given. Confirming starts the machine choice screen, which
        // lists both offered excavators.
        detail.manager.onRequirementEndRelay(2);
        NeedForm.clickText(host, "确定,去选机械");
        assertFalse(host.show().contains("共有 2 机械可选择"));

        Activity replay = host.start(host.nextStarted());
        List<String> texts = host.show();
        assertTrue(replay instanceof ActivityMachineReplay);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("三一SY215C挖掘机", "徐工XE200D挖掘机")));
    }

    @Test
    public void workingMachineRowShowsItsFeesInARecycledView() throws Exception {
        // A type 6 row is built first, with its entry fee hidden. Its view is then handed back for
        // a type 1 row, as a ListView recycles views, and both fee fields are expected visible
        // again.
        WorkMachineInfo tfcd = new WorkMachineInfo();
        tfcd.type_id = 6;
        WorkMachineInfo digger = new WorkMachineInfo();
        digger.type_id = 1;
        NeedAllMachineStatusAdapter adapter = new NeedAllMachineStatusAdapter(detail, java.util.Arrays.asList(tfcd, digger), null);
        ListView list = new ListView(detail);
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.machine_replay_work_in_money).getVisibility());
        // the list hands the first row's view to the second row as it scrolls
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.machine_replay_work_in_money).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.machine_replay_work_out_money).getVisibility());
    }
}

/*
 * A single Robolectric test that walks from the wallet to the project balance detail list and
 * checks its rows. It signs in, opens ActivityMainWallet, taps the project entry and launches the
 * recorded intent. It then checks the row texts, the hidden empty view, and that a pull to refresh
 * does not duplicate rows.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.content.Intent;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The balance detail list, opened from the wallet as a person does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityProjectBalanceDetailInfoTest {

    @Test
    public void walletOpensBalanceDetailWithTheServersRows() throws Exception {
        StubServer.reset();
        AppHost host = new AppHost(System.out, null);
        host.signIn("13900002222");
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMainWallet.class));
        // The tap only records the next activity; the following line launches it.
        host.click(R.id.wallet_project_view);
        host.start(host.nextStarted());
        assertTrue(host.current instanceof ActivityProjectBalanceDetailInfo);

        List<String> texts = host.show();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("平台奖励", "2026-11-11 10:00", "+50.00元")));
        // With rows on screen, the empty placeholder view must not be shown.
        assertTrue(!host.current.findViewById(R.id.empty_view).isShown());

        // Pulling down loads page 1 again: it replaces the rows instead of adding to them.
        ((XRecyclerView) host.current.findViewById(R.id.main_list)).refresh();
        host.settle();
        // A count of one proves page 1 replaced the list; a count of two would mean the rows were
        // appended.
        assertEquals(1, Collections.frequency(host.show(), "平台奖励"));
    }
}

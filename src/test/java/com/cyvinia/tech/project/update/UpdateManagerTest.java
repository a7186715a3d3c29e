/*
 * Robolectric tests of UpdateManager's outcomes, reached through the splash screen's automatic
 * check and the settings screen's manual one. setUp resets StubServer and clears the app's static
 * activity stack before making a new AppHost. StubServer.seedNewerVersion decides which notice
 * appears. Each test then acts on the latest dialog and checks the toast or the next started
 * intent.
 */
package com.cyvinia.tech.project.update;

import android.app.Dialog;
import android.content.Intent;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.settings.ActivitySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** UpdateManager's outcomes as the splash (automatic check) and the settings (manual check) use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UpdateManagerTest {
    private AppHost host;

    @Before
    public void setUp() {
        StubServer.reset();
        // The app's activity stack is static: screens of earlier tests in this JVM would make the
        // splash take itself for a second launch and close.
        MainApplication.getInstance().finishAllActivity();
        // The host is made only after the stack is cleared, so the launch it performs counts as
        // the first.
        host = new AppHost(System.out, null);
    }

    /** The splash past its guide pages: the update check runs and its notice shows. */
    private List<String> splashNotice() throws Exception {
        // Starts the splash and taps past the guide pages, after which the update check runs.
        host.launch();
        host.tapThroughGuide();
        List<String> texts = host.show();
        // The "[dialog]" entry in the shown texts is how a visible dialog is detected.
        assertTrue(texts.toString(), texts.contains("[dialog]"));
        return texts;
    }

    @Test
    public void manualCheckWithNoNewerVersionSaysLatest() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivitySetting.class));
        host.click(R.id.version_layout);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // Passes whether no dialog was ever made or the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recommendedUpdateDownloadsAndOpensTheInstaller() throws Exception {
        // Seeds version 2.0.0 with code 2 and a four-byte package, so the splash sees a newer
        // release.
        StubServer.seedNewerVersion("2.0.0", 2, new byte[]{1, 2, 3, 4});
        List<String> texts = splashNotice();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("V2.0.0", "新版本 2.0.0", "稍后再说", "立即更新")));

        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btn_to_confirm).performClick();
        Intent install = null;
        // The download completes asynchronously, so the test polls up to 20 times at 500 ms each,
        // about ten seconds, for the installer intent.
        for (int i = 0; i < 20 && install == null; i++) {
            host.settle(500);
            install = host.nextStarted();
        }
        // The installer is opened with a VIEW intent carrying the package MIME type and a content
        // URI from the app's file provider.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(),
                install.getData().toString().startsWith("content://com.cyvinia.tech.project.fileprovider/"));
    }

    @Test
    public void forcedUpdateOffersOnlyInstallOrExit() throws Exception {
        // The extra true flag makes the update forced, which swaps the later button for an exit
        // button.
        StubServer.seedNewerVersion("2.0.0", 2, new byte[]{1, 2, 3, 4}, true);
        List<String> texts = splashNotice();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("V2.0.0", "退出应用", "立即更新")));

        // Declining a forced update is reported as onDownloadCancel(true); the splash then goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_cancel).performClick();
        host.settle();
        // After the decline, the splash's next started screen must be ActivityMain.
        assertEquals(ActivityMain.class.getName(), host.nextStarted().getComponent().getClassName());
    }
}

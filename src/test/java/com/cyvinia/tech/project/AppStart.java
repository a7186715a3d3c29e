package com.cyvinia.tech.project;

import com.cyvinia.tech.project.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app under Robolectric, its host here, against the server stand-in, from the
 * launcher's splash screen to ActivityMain, printing each screen's texts and writing screenshots
 * under target/screens. Run it with `mvn -B -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.class)
public class AppStart {

    /**
     * Runs the tests through JUnitCore so the class can be started from a main method. Exit code 1
     * on any failure makes that run fail.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode on the class makes root.draw produce real pixels for the screenshots.
     */
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(System.out, new File("target/screens"));
        host.launch();
        host.show();
        host.tapThroughGuide();
        // Allows up to 10 hops from the splash to ActivityMain.
        host.follow(ActivityMain.class, 10);
        // Gives ActivityMain's own requests 3 seconds to be answered before the last screenshot.
        host.settle(3000);
        host.show();
        if (!(host.current instanceof ActivityMain)) {
            throw new AssertionError("the app did not reach ActivityMain");
        }
    }
}

/*
 * Drives the app's start under Robolectric through AppHost: from the launcher past the guide pages
 * to ActivityMain and its loaded texts, pressing back on the splash, and finishing screens by
 * class, plus a check of the location option read by reflection. The tests that open screens build
 * an AppHost first, which resets the app's static state and points it at StubServer.
 */
package com.cyvinia.tech.project;

import android.app.Activity;
import android.os.Looper;

import com.amap.api.location.AMapLocationClientOption;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.settings.ActivityAboutUs;
import com.cyvinia.tech.project.ui.settings.ActivityFeedBack;
import com.cyvinia.tech.project.ui.settings.ActivitySetting;
import com.solrevik.comlib.LocalSettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start as the README runs it: launcher, guide pages, update check, then ActivityMain with the stand-in's data; location, leaving the splash, the screen stack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainWithTabsAndServerData() throws Exception {
        AppHost host = new AppHost(System.out, null);
        host.launch();
        host.tapThroughGuide();
        // Allows up to ten hops along the app's own startActivity calls; if ActivityMain is not
        // reached by then, the assertion below fails.
        host.follow(ActivityMain.class, 10);
        host.settle(2000);
        List<String> texts = host.show();

        assertTrue(host.current instanceof ActivityMain);
        assertTrue(texts.containsAll(java.util.Arrays.asList("找设备", "帮我干活", "我的")));
        // the banner and the top news come from the stand-in's seed data
        assertTrue(texts.toString(), texts.contains("冬季保养季"));
        // Checked on the joined text, since this line may sit inside a longer text view.
        assertTrue(texts.toString(), texts.toString().contains("本周挖掘机租赁行情平稳"));
    }

    @Test
    public void startAsksForOneBatterySavingFix() throws Exception {
        // The option is a private field, so it is read by reflection from the singleton instance.
        Field option = LocationHelper.class.getDeclaredField("locationOption");
        option.setAccessible(true);
        AMapLocationClientOption used = (AMapLocationClientOption) option.get(LocationHelper.getInstance());
        assertTrue(used.isOnceLocation());
        assertEquals(AMapLocationClientOption.AMapLocationMode.Battery_Saving, used.getLocationMode());
    }

    @Test
    public void backOnTheSplashEndsTheStart() throws Exception {
        AppHost host = new AppHost(System.out, null);
        // Clears the first-open flag before launch, so the splash is started as on a later open.
        LocalSettingHelper.setBooleanIntSharePreferValue("application.first_open_v3.5", false);
        Activity splash = host.launch();
        splash.onBackPressed();
        // Running four seconds of posted work lets any delayed step the splash queued run; after
        // back, none of it may start an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        host.settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void finishingTheScreensOfOneClassKeepsTheOthers() throws Exception {
        AppHost host = new AppHost(System.out, null);
        Activity feedback = host.open(ActivityFeedBack.class);
        Activity about = host.open(ActivityAboutUs.class);
        Activity setting = host.open(ActivitySetting.class);
        MainApplication.getInstance().finishActivity(ActivityFeedBack.class);
        assertTrue(feedback.isFinishing());
        assertFalse(about.isFinishing() || setting.isFinishing());
    }
}

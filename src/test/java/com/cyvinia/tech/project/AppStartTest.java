package com.cyvinia.tech.project;

import com.cyvinia.tech.project.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The start as the README runs it: launcher, guide pages, update check, then ActivityMain with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainWithTabsAndServerData() throws Exception {
        AppHost host = new AppHost(System.out, null);
        host.launch();
        host.tapThroughGuide();
        host.follow(ActivityMain.class, 10);
        host.settle(2000);
        List<String> texts = host.show();

        assertTrue(host.current instanceof ActivityMain);
        assertTrue(texts.containsAll(java.util.Arrays.asList("找设备", "帮我干活", "我的")));
        // the banner and the top news come from the stand-in's seed data
        assertTrue(texts.toString(), texts.contains("冬季保养季"));
        assertTrue(texts.toString(), texts.toString().contains("本周挖掘机租赁行情平稳"));
    }
}

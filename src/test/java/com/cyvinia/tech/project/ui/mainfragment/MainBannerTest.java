/*
 * Builds a MainBannerManager over seven titled banners inside a started main screen and checks the
 * view that bindData returns. The pager has six pages, and the dot with id v_dot5 is visible. The
 * timer moves the pager from page 0 to page 1. Once the activity finishes, the manager's executor
 * is shut down. The executor is private, so the test reads it through reflection.
 */
package com.cyvinia.tech.project.ui.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.BannerInfo;
import com.cyvinia.tech.project.ui.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The banner of the find tab: its pages and dots, and its timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h3000dp")
public class MainBannerTest {
    private Activity main;
    private MainBannerManager banner;
    private View view;

    @Before
    public void bannerOfSevenOnTheMainScreen() throws Exception {
        StubServer.reset();
        AppHost host = new AppHost(System.out, null);
        main = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        List<BannerInfo> list = new ArrayList<>();
        // Seven entries, one more than the pager is expected to hold; only title is set on each.
        for (int i = 1; i <= 7; i++) {
            BannerInfo info = new BannerInfo();
            info.title = "活动" + i;
            list.add(info);
        }
        // bindData returns the banner view; the tests look up the pager and dots inside it.
        banner = new MainBannerManager(main, list);
        view = banner.bindData();
    }

    @Test
    public void sevenBannersShowTheSixThatHaveDots() {
        assertEquals(6, ((ViewPager) view.findViewById(R.id.banner_vp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.v_dot5).getVisibility());
    }

    @Test
    public void bannerTurnsWhileItsScreenIsOpenAndStopsOnceClosed() throws Exception {
        // scheduledExecutorService is private; the reflected field is read again on each poll, so
        // the test sees the executor the manager holds at that moment.
        java.lang.reflect.Field timer = MainBannerManager.class.getDeclaredField("scheduledExecutorService");
        timer.setAccessible(true);
        ViewPager pager = view.findViewById(R.id.banner_vp);
        // the first turn comes after a second, the next five seconds later
        for (int i = 0; i < 40 && pager.getCurrentItem() != 1; i++) {
            // Each pass gives the timer thread 100 ms of real time, then idles the main looper so
            // that a page change it posted runs; 40 passes cap the wait at about four seconds.
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(1, pager.getCurrentItem());
        // Finishing the screen is the only step between the two checks, so a shut-down executor
        // below shows that the timer stopped with the screen.
        main.finish();
        // Shutdown is polled for up to 100 passes of 100 ms rather than checked once.
        for (int i = 0; i < 100 && !((ScheduledExecutorService) timer.get(banner)).isShutdown(); i++) {
            Thread.sleep(100);
        }
        assertTrue(((ScheduledExecutorService) timer.get(banner)).isShutdown());
    }
}

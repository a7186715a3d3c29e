/*
 * Checks that LoadingDialog shows its tip in m_loading_tv, both when setContent is called while it
 * shows and when it is called before the first show.
 */
package com.cyvinia.tech.project.common;

import android.app.Activity;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.settings.ActivityAboutUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The loading dialog's tip: the one it is made with, or one set before or while it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LoadingDialogTest {

    @Test
    public void showsItsTipAndTakesANewOne() throws Exception {
        // AppHost resets the app's static state; the opened screen serves as the dialogs' context.
        Activity screen = new AppHost(System.out, null).open(ActivityAboutUs.class);
        LoadingDialog shown = new LoadingDialog(screen, "正在加载...");
        shown.show();
        assertEquals("正在加载...", ((TextView) shown.findViewById(R.id.m_loading_tv)).getText().toString());
        shown.setContent("正在上传...");
        assertEquals("正在上传...", ((TextView) shown.findViewById(R.id.m_loading_tv)).getText().toString());

        // A second dialog checks the other order: the tip set before show must still be the one
        // shown once its views exist.
        LoadingDialog later = new LoadingDialog(screen, "正在加载...");
        later.setContent("正在提交...");
        later.show();
        assertEquals("正在提交...", ((TextView) later.findViewById(R.id.m_loading_tv)).getText().toString());
    }
}

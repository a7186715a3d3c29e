/*
 * Shows the about-us layout, bound through the ContentView annotation, and adds no code of its
 * own.
 */
package com.cyvinia.tech.project.ui.settings;

import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_setting_about_us)
public class ActivityAboutUs extends NetWrapperActivity{
}

/*
 * Takes everything from NetWrapperActivity and adds no layout or code.
 */
package com.cyvinia.tech.project.ui.settings;

import com.cyvinia.tech.project.NetWrapperActivity;

public class ActivityTestSetting extends NetWrapperActivity{
}

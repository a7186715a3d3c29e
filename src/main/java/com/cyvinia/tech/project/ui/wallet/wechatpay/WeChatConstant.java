package com.cyvinia.tech.project.ui.wallet.wechatpay;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * State shared between the screens that start a WeChat auth and WXEntryActivity, which receives
 * its answer.
 */
public class WeChatConstant {

    /**
     * The auth code of the last WeChat login answer; ActivityLogin clears it before asking.
     */
    public static String LOGIN_CODE = "";

    /**
     * True while the auth was started to bind WeChat to the signed-in account rather than to log
     * in.
     */
    public static boolean BINDING = false;

    /**
     * True when a QQ client (the full app or the lite one) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        // From Android 11 on this list holds only the packages the app is allowed to see, so the
        // QQ packages must be visible to it for this to return true.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // Treated like an empty list: no QQ client.
        if (packages == null) {
            return false;
        }
        for (PackageInfo info : packages) {
            if ("com.tencent.mobileqq".equals(info.packageName)
                    || "com.tencent.qqlite".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Chooses and drives the device's push channel and reports the OS flavour. registerPushService
 * starts JPush with the current user's phone number as alias and sets UI_TYPE to 0. After that,
 * onPause and onResume forward lifecycle calls to JPush; before registration both do nothing.
 * isEMUI, isMIUI and getOSVersionInfo share the static OSVersion field, and each probe overwrites
 * it, so getOSVersionInfo reads whatever the last probe stored. The Huawei token path runs from
 * onHWPushConnected through getToken and needs a connected client.
 */
package com.cyvinia.tech.project.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.BuildProperties;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.JPushConstant;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class PushLocalManager {
    private static final String TAG = "PushLocalManager.tag";

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";

    public static String MI_APP_ID = "YOUR_MI_APP_ID";
    public static String MI_APP_KEY = "YOUR_MI_APP_KEY";

    /**
     * Huawei API client that getToken requires to be non-null and connected; the token request is
     * skipped otherwise.
     */
    private static HuaweiApiClient client;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private static boolean mResolvingError;

    private static final int SYS_MIUI = 1;
    private static final int SYS_EMUI = 2;
    /**
     * Push channel selector: -1 before registerPushService runs, which makes onPause and onResume
     * return at once. Any value other than SYS_MIUI and SYS_EMUI, such as the 0 set at
     * registration, routes lifecycle calls to JPush.
     */
    private static int UI_TYPE = -1;
    /**
     * Version text written as a side effect by isMIUI, isEMUI and getOSVersionInfo, and read back
     * by getOSVersionInfo.
     */
    private static String OSVersion = "";

    public static void registerPushService() {
        String alias = Constant.userInfo.getPhone();
        LogExt.e(TAG, "Init others push");
        // 0 matches neither SYS_MIUI nor SYS_EMUI, so from here on the lifecycle methods take the
        // JPush branch.
        UI_TYPE = 0;

        JPushInterface.setDebugMode(false);
        JPushInterface.init(MainApplication.getInstance());
        // Registers the user's phone number as this device's alias through JPushConstant;
        // Constant.userInfo must already be set when this runs.
        JPushConstant.setAlias(MainApplication.getInstance(), alias);
    }

    private static void onHWPushConnected() {
        getToken();
    }

    private static void getToken() {
        if (client == null || !client.isConnected()) {
            return;
        }
        // The token arrives asynchronously, and the callback only logs it.
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                final String tokenRegisterId = result.getTokenRes().getToken();
                LogExt.e(TAG, tokenRegisterId);
            }
        });
    }

    public static boolean isMIUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            // Any one of the three MIUI properties being present counts as MIUI, even when the
            // version code itself is absent.
            boolean isMIUI = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            if (isMIUI) {
                OSVersion = prop.getProperty(KEY_MIUI_VERSION_CODE, null);
            }
            return isMIUI;
        } catch (IOException e) {
            // A failure to read the build properties is treated as not MIUI.
            return false;
        }
    }

    public static boolean isEMUI() {
        Class<?> clazz;
        final String VERSION_KEY = "ro.build.version.emui";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. get is
            // static, so the class object passed to invoke as the receiver is ignored.
            clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // Stored before the check, so a non-EMUI device leaves an empty or null value here
            // until a later probe replaces it.
            OSVersion = (String) method.invoke(clazz, VERSION_KEY);
            LogExt.e(TAG, "get EMUI version is:" + OSVersion);
            if (!StringExt.isNullOrEmpty(OSVersion)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            LogExt.e(TAG, " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            LogExt.e(TAG, " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            LogExt.e(TAG, " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            LogExt.e(TAG, " getEmuiVersion wrong, NullPointerException");
        } catch (Exception e) {
            // Any other failure, including exceptions thrown by the reflected call, also ends in
            // false.
            LogExt.e(TAG, " getEmuiVersion wrong");
        }
        return false;
    }

    public static String getOSVersionInfo() {
        String version = null;
        // EMUI is probed first, so a device reporting both would be labelled EMUI. Example: on a
        // plain Android 9 device both probes fail and the result is "android 9".
        boolean isEMUI = isEMUI();
        if (isEMUI) {
            version = "EMUI ";
        } else if (isMIUI()){
            version = "MIUI ";
        } else {
            version = "android ";
            OSVersion = Build.VERSION.RELEASE;
        }
        return version + OSVersion;
    }

    /**
     * Returns true only when a running process entry has this process's pid and the package name
     * as its process name, that is, when the code runs in the app's main process.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void onPause(Context context) {
        if (UI_TYPE == -1) {
            return;
        }
        // The MIUI and EMUI branches are empty, so only the JPush channel receives pause and
        // resume notifications.
        if (UI_TYPE == SYS_MIUI) {
        } else if (UI_TYPE == SYS_EMUI) {
        } else {
            JPushInterface.onPause(context);
        }
    }

    public static void onResume(Context context) {
        if (UI_TYPE == -1) {
            return;
        }

        if (UI_TYPE == SYS_MIUI) {
        } else if (UI_TYPE == SYS_EMUI) {
        } else {
            JPushInterface.onResume(context);
        }
    }
}

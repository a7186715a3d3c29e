package com.solrevik.comlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class SystemUtil {

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String GetVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The UMENG_CHANNEL meta-data of the application, or null when the manifest has none.
     */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A purely numeric value in the manifest is stored as a number and reads as null
                // here.
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 1.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 0 when the permission is granted; 1 when it is not and is to be requested; 2 when it was
     * refused before and the user is to be told why it is needed.
     */
    public static int getPermissionStatus(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // False both before the first request and after "don't ask again", so 1 covers both cases.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return 2;
        }
        return 1;
    }
}

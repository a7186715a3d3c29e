package com.cyvinia.tech.project;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own Application with the one thing the host gives every installed app: a signing
 * certificate (MainApplication logs its SHA-1). The rest is MainApplication's own onCreate.
 */
public class HostApplication extends MainApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate, which reads the signing certificate. The bytes only have to
        // form a Signature.
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        super.onCreate();
    }
}

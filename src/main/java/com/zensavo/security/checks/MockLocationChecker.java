/*
 * Picks its test by API level and returns at the first sign found; the permission scan reads each
 * installed package with GET_PERMISSIONS, so requestedPermissions is filled in.
 */
package com.zensavo.security.checks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class MockLocationChecker {
    /**
     * Before M, the Secure setting; from M on, whether another installed app requests the mock
     * location permission.
     */
    public static boolean isMockLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The default of 0 means a missing setting counts as off; only 1 counts as on.
            return Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 1;
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // Apps that request no permissions have a null array, and this app is skipped so its
            // own request does not count.
            if (info.requestedPermissions == null || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            for (String permission : info.requestedPermissions) {
                if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}

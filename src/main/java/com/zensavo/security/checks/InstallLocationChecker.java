package com.zensavo.security.checks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstallLocationChecker {
    public static boolean isOnExternalStorage(Context context) {
        // See what the platform says about it
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            final PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                return (pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // See if the app files directory is on the primary external storage.
        try {
            String appPath = context.getFilesDir().getAbsolutePath();
            // Internal app storage lives under /data/; if the path matches neither pattern, the
            // result is false.
            if (appPath.startsWith("/data/")) return false;
            if (appPath.contains("/mnt/") || appPath.contains("/sdcard/")) {
                return true;
            }
        } catch (Throwable e) {
            // Ignore exceptions from getFilesDir or its absolute path, provide default
            return false;
        }
        return false;
    }
}

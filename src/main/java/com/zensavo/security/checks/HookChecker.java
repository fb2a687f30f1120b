/*
 * Checks two lists in turn: it first asks PackageManager for each listed package, then tries to
 * load each listed class, and it answers true at the first hit.
 */
package com.zensavo.security.checks;

import android.content.Context;
import android.content.pm.PackageManager;

public class HookChecker {
    private static final String[] HOOK_PACKAGES = {"de.robv.android.xposed.installer", "com.saurik.substrate"};
    private static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};

    /**
     * True when a hooking framework's app is installed or its bridge class loads in this process.
     */
    public static boolean isHookDetected(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : HOOK_PACKAGES) {
            try {
                // This call returns normally only when the package is installed; otherwise it
                // throws NameNotFoundException, which is caught below.
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        for (String className : HOOK_CLASSES) {
            try {
                // Succeeds only if the class can be loaded in this process.
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }
}

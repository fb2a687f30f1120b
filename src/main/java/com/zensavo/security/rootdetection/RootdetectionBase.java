package com.zensavo.security.rootdetection;

import android.os.Build;

import java.io.File;

/**
 * What every API level shares: an su binary in the usual system folders, or a test-keys build.
 */
public abstract class RootdetectionBase {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    public boolean isRooted() {
        // TAGS can be null; test-keys marks a build not signed with release keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        return anyExists(SU_PATHS);
    }

    /**
     * Package-private so subclasses can add paths; true at the first existing path, false for
     * none.
     */
    static boolean anyExists(String... paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

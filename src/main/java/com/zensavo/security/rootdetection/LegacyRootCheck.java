package com.zensavo.security.rootdetection;

/** Before Marshmallow, a superuser app installed in /system/app also counts. */
public class LegacyRootCheck extends RootdetectionBase {
    @Override
    public boolean isRooted() {
        // The base checks run first; these paths are tried only when they find nothing.
        return super.isRooted() || anyExists("/system/app/Superuser.apk", "/system/app/SuperSU.apk");
    }
}

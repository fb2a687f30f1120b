package com.zensavo.security.rootdetection;

/** From Marshmallow on, the systemless-root folders also count. */
public class MarshmallowRootCheck extends RootdetectionBase {
    @Override
    public boolean isRooted() {
        // The base checks run first; these paths are tried only when they find nothing.
        return super.isRooted() || anyExists("/su/bin/su", "/sbin/.magisk", "/data/adb/magisk");
    }
}

/*
 * Reports whether the device has a lock screen secured by a credential, using the KeyguardManager
 * call available on the running API level.
 */
package com.zensavo.security.checks;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class KeyguardChecker {
    public static boolean isDeviceSecured(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the check is whether a PIN, pattern or password secures the device
            // itself.
            return km.isDeviceSecure();
        } else {
            // Before API 23 only the keyguard check exists, and it also counts a locked SIM as
            // secure.
            return km.isKeyguardSecure();
        }
    }
}

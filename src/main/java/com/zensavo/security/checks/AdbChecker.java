/*
 * Reports whether USB debugging is turned on, using the device's ADB setting.
 */
package com.zensavo.security.checks;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class AdbChecker {
    public static boolean isAdbEnabled(Context context) {
        // Logs the Secure table value, while the result comes from the Global table.
        Log.i("AdbEnabled","AdbEnabled: "+(Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ADB_ENABLED,0) == 1));
        // A missing setting counts as 0, meaning disabled.
        return Settings.Global.getInt( context.getContentResolver(),
                        Settings.Global.ADB_ENABLED,0) == 1;
    }
}

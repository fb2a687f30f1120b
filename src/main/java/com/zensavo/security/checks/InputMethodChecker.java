package com.zensavo.security.checks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Checks whether the current default keyboard belongs to an app that is not part of the system
 * image.
 */
public class InputMethodChecker {
    public static boolean isUsingCustomInput(Context context) {
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imeList = imeManager.getEnabledInputMethodList();
        // The default is stored as an input method id string, which can be null. A null never
        // matches, so the method returns false.
        String defInputMethod = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
        // Only enabled input methods are searched. If the default is not among them, the loop
        // finds nothing and the result is false.
        for (int j = 0, size = imeList.size(); j < size; j++) {
            InputMethodInfo inputMethodInfo = imeList.get(j);
            // Once the default keyboard is found, its application flags decide the result. A
            // system keyboard falls through and ends as false.
            if (inputMethodInfo.getId().equals(defInputMethod)) {
                ApplicationInfo appInfo = inputMethodInfo.getServiceInfo().applicationInfo;
                // If a package matching the default input method lacks the system flag,
                // it is not a system app.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}

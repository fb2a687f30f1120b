/*
 * Exposes device and app security signals to React Native JavaScript. getConstants runs each
 * checker class and returns the results as a map of named booleans. The two promise methods read
 * debug and developer-settings state each time JavaScript calls them. The rest of the work is done
 * by the checker classes, which this module only combines.
 */
package com.zensavo.security;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.zensavo.security.checks.AdbChecker;
import com.zensavo.security.checks.HookChecker;
import com.zensavo.security.checks.InputMethodChecker;
import com.zensavo.security.checks.InstallLocationChecker;
import com.zensavo.security.checks.KeyguardChecker;
import com.zensavo.security.checks.MockLocationChecker;
import com.zensavo.security.checks.RootChecker;
import com.zensavo.security.checks.SignatureChecker;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class NativeSecurityModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public NativeSecurityModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public Map<String, Object> getConstants() {
        // Every checker runs each time this method is called, and its result goes under a fixed
        // key that JavaScript reads.
        ReactApplicationContext reactContext = getReactApplicationContext();
        final Map<String, Object> constants = new HashMap<>();
        constants.put("isJailBroken", RootChecker.isJailBroken(reactContext));
        constants.put("hookDetected", HookChecker.isHookDetected(reactContext));
        constants.put("canMockLocation", MockLocationChecker.isMockLocationEnabled(reactContext));
        constants.put("isOnExternalStorage", InstallLocationChecker.isOnExternalStorage(reactContext));
        constants.put("isAdbEnabled", AdbChecker.isAdbEnabled(reactContext));
        constants.put("isDeviceSecured", KeyguardChecker.isDeviceSecured(reactContext));
        constants.put("isUsingCustomInput", InputMethodChecker.isUsingCustomInput(reactContext));
        // The value is true when the signature does not match a known hash, so the key names the
        // check, not a pass result.
        constants.put("checkAppSignature", SignatureChecker.isSignatureTampered(reactContext));
        return constants;
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name, so renaming it breaks callers.
        return "NativeSecurity";
    }

    @ReactMethod
    public void isDebuggedMode(Promise promise) {
        // Resolves true when a debugger is attached right now, or when the app's manifest marks it
        // debuggable even with no debugger attached.
        promise.resolve(Debug.isDebuggerConnected() || (0 != (reactContext.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
    }

    @ReactMethod
    public void isDevelopmentSettingsMode(Promise promise) {
        // The Global settings table only exists from API 17, so older devices read the System
        // table.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            promise.resolve(Settings.System.getInt(reactContext.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1);
        } else {
            // A missing setting falls back to 0, so the promise resolves false unless the value is
            // exactly 1.
            promise.resolve(Settings.Global.getInt(reactContext.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1);
        }
    }
}

/*
 * Checks the native security module and the separate checkers it uses, each against device state
 * faked through Robolectric shadows. The faked state covers installed packages, build tags, global
 * and secure settings, signing info and enabled keyboards. The module test looks at the constant
 * map exposed to JS and at two promise methods. Each other test calls one checker's static method
 * before and after changing a single piece of state, which shows the input that flips the result.
 */
package com.zensavo.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zensavo.security.checks.AdbChecker;
import com.zensavo.security.checks.HookChecker;
import com.zensavo.security.checks.InputMethodChecker;
import com.zensavo.security.checks.MockLocationChecker;
import com.zensavo.security.checks.SignatureChecker;
import com.zensavo.security.rootdetection.LegacyRootCheck;
import com.zensavo.security.rootdetection.MarshmallowRootCheck;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecurityPackageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void nativeSecurityGivesConstantsAndResolvesModes() {
        // The cast assumes the package's first native module is NativeSecurityModule.
        NativeSecurityModule module = (NativeSecurityModule) new SecurityPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        assertEquals("NativeSecurity", module.getName());
        Map<String, Object> constants = module.getConstants();
        // The key set must match exactly, so adding or renaming a constant means changing this
        // list. The next line requires every value to be a Boolean, whatever the device state.
        assertEquals(Set.of("isJailBroken", "hookDetected", "canMockLocation", "isOnExternalStorage",
                "isAdbEnabled", "isDeviceSecured", "isUsingCustomInput", "checkAppSignature"), constants.keySet());
        constants.values().forEach(value -> assertTrue(value instanceof Boolean));

        // Sets the debuggable flag on the app's own ApplicationInfo, and isDebuggedMode must then
        // resolve true. The false case is not checked.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Promise debugged = mock(Promise.class);
        module.isDebuggedMode(debugged);
        verify(debugged).resolve(true);

        // The development setting comes from Settings.Global; only the value 1 is tested.
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Promise development = mock(Promise.class);
        module.isDevelopmentSettingsMode(development);
        verify(development).resolve(true);
    }

    @Test
    public void hookAndMockLocationAppsAreFound() {
        // A fresh Robolectric package manager has no hook framework and no mock-location app
        // installed, so both checks start false.
        assertFalse(HookChecker.isHookDetected(app));
        assertFalse(MockLocationChecker.isMockLocationEnabled(app));

        // Only the package name is set, so detection has to work from the name of an installed
        // package alone.
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        shadowOf(app.getPackageManager()).installPackage(xposed);
        assertTrue(HookChecker.isHookDetected(app));

        PackageInfo mocker = new PackageInfo();
        mocker.packageName = "org.example.fakegps";
        // This package has nothing set but its name and its requested ACCESS_MOCK_LOCATION
        // permission, which is what the checker must pick up.
        mocker.requestedPermissions = new String[] {"android.permission.ACCESS_MOCK_LOCATION"};
        shadowOf(app.getPackageManager()).installPackage(mocker);
        assertTrue(MockLocationChecker.isMockLocationEnabled(app));
    }

    @Test
    public void testKeysBuildIsRooted() {
        // ShadowBuild sets Build.TAGS: release-keys must not count as rooted, and test-keys must
        // count as rooted. LegacyRootCheck is tried only with test-keys.
        ShadowBuild.setTags("release-keys");
        assertFalse(new MarshmallowRootCheck().isRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(new MarshmallowRootCheck().isRooted());
        assertTrue(new LegacyRootCheck().isRooted());
    }

    @Test
    public void adbFollowsGlobalSetting() {
        // ADB_ENABLED set to 1 gives true and set to 0 gives false.
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
        assertTrue(AdbChecker.isAdbEnabled(app));
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 0);
        assertFalse(AdbChecker.isAdbEnabled(app));
    }

    @Test
    public void unknownSignerIsTampered() {
        // The app is given a single signer with arbitrary bytes, which the checker must report as
        // tampered. getInternalMutablePackageInfo edits the package manager's own record, so the
        // app's package info now carries this signingInfo.
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {new Signature("0102030405")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo;
        assertTrue(SignatureChecker.isSignatureTampered(app));
    }

    @Test
    public void nonSystemDefaultKeyboardIsCustomInput() {
        // Enabling a third-party keyboard is not enough. It counts as custom input only once
        // Settings.Secure.DEFAULT_INPUT_METHOD names its id.
        InputMethodInfo keyboard = new InputMethodInfo("org.example.keyboard", "org.example.keyboard.Ime", "Keyboard", null);
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        shadowOf(imm).setEnabledInputMethodInfoList(List.of(keyboard));
        assertFalse(InputMethodChecker.isUsingCustomInput(app));
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        assertTrue(InputMethodChecker.isUsingCustomInput(app));
    }
}

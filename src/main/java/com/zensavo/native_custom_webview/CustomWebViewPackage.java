/*
 * React Native gets a new CustomWebViewModule on each createNativeModules call, bound to the
 * context it passes, in an immutable one-element list; createViewManagers contributes nothing.
 */
package com.zensavo.native_custom_webview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers CustomWebViewModule with React Native; it provides no view managers.
 */
public class CustomWebViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new CustomWebViewModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, so this package adds no view types.
        return Collections.emptyList();
    }
}

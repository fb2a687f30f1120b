/*
 * JS calls open with a URL, and the module starts WebViewMainActivity with that URL in its
 * EXTRA_URL extra.
 */
package com.zensavo.native_custom_webview;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module named "CustomWebView" that opens a URL in WebViewMainActivity.
 */
public class CustomWebViewModule extends ReactContextBaseJavaModule {

    public CustomWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CustomWebView";
    }

    @ReactMethod
    public void open(String url) {
        Intent intent = new Intent(getReactApplicationContext(), WebViewMainActivity.class);
        intent.putExtra(WebViewMainActivity.EXTRA_URL, url);
        // The application context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }
}

/*
 * A WebView subclass with no behaviour of its own; its three constructors forward to WebView's, so
 * it can be built in code or inflated from layout XML with attributes and a default style.
 */
package com.zensavo.native_custom_webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of WebViewMainActivity's layout; VideoChromeClient shows its videos fullscreen.
 */
public class VideoEnabledWebView extends WebView {
    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

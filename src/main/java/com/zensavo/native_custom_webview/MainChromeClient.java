/*
 * Chrome client for the main WebView that keeps the video handling from VideoChromeClient, does
 * nothing on progress updates, and hands page-initiated window closes to the activity.
 */
package com.zensavo.native_custom_webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

class MainChromeClient extends VideoChromeClient {
    final WebViewMainActivity activity;

    MainChromeClient(final WebViewMainActivity activity, final View nonVideoLayout, final ViewGroup videoLayout, final View loadingView, final VideoEnabledWebView webView) {
        super(nonVideoLayout, videoLayout, loadingView, webView);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Runs when the page asks to close its window, for example through script, so the activity
        // decides how to close.
        activity.closeWindow();
    }
}

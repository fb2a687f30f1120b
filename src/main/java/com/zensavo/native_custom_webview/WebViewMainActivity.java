package com.zensavo.native_custom_webview;

import android.app.Activity;
import android.os.Bundle;

import com.zensavo.R;

/**
 * Shows the URL it is started with; page videos go fullscreen, downloads open in another app and
 * window.close() finishes the activity.
 */
public class WebViewMainActivity extends Activity {
    static final String EXTRA_URL = "url";

    VideoEnabledWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        // Enabled before loadUrl so the first page already runs its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        MainChromeClient chromeClient = new MainChromeClient(this, findViewById(R.id.nonVideoLayout),
                findViewById(R.id.videoLayout), findViewById(R.id.videoLoading), webView);
        // Set before loading so a video opened early still toggles fullscreen.
        chromeClient.setOnToggledFullscreen(new FullscreenToggler(this));
        webView.setDownloadListener(new DownloadHandler(this));
        // The URL comes from CustomWebViewModule.open; a missing extra gives null here.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    void closeWindow() {
        finish();
    }
}

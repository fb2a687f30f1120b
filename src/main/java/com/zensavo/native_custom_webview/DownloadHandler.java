package com.zensavo.native_custom_webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Opens every download URL in whatever app handles ACTION_VIEW for it instead of downloading
 * inside the WebView. A URL that no app handles is left alone.
 */
class DownloadHandler implements DownloadListener {
    final WebViewMainActivity activity;
    DownloadHandler(final WebViewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The page is reloaded before the external activity starts, so the WebView leaves the
        // download navigation.
        activity.webView.reload();
        //below line will start the activity to download the file
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this URL, so nothing is opened.
        }
    }
}

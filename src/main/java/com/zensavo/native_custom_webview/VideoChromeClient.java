/*
 * WebView calls onShowCustomView when a page video enters fullscreen and onHideCustomView when it
 * leaves; between the two calls the client keeps the shown view and its callback, so that it can
 * later remove the view and report it hidden. The constructor installs the client as the WebView's
 * chrome client. If a listener is set, it is told true on show and false on hide.
 */
package com.zensavo.native_custom_webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Moves the page's custom (video) view into videoLayout while it is shown, hiding the page, and
 * tells the FullscreenListener when that starts and ends.
 */
class VideoChromeClient extends WebChromeClient {
    interface FullscreenListener {
        void setFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private FullscreenListener fullscreenListener;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        webView.setWebChromeClient(this);
    }

    void setOnToggledFullscreen(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE hides the page but keeps its layout space.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.setFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown returns here, so a second hide does nothing.
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // WebView must get onCustomViewHidden to leave its fullscreen state.
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (fullscreenListener != null) {
            fullscreenListener.setFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is shown here; onHideCustomView sets it back to GONE.
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }
}

/*
 * Switches the activity window in and out of fullscreen when a video's fullscreen state changes,
 * as a FullscreenListener for VideoChromeClient. Turning it on sets the fullscreen and
 * keep-screen-on window flags and dims the system bars; turning it off clears the same flags and
 * shows the bars again.
 */
package com.zensavo.native_custom_webview;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class FullscreenToggler implements VideoChromeClient.FullscreenListener {
    final WebViewMainActivity activity;
    FullscreenToggler(final WebViewMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void setFullscreen(final boolean fullscreenActive)
    {
        if (fullscreenActive) {
            // The attributes are read, changed in place and written back with setAttributes,
            // because changing the flags alone does not apply them to the window.
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            // The system UI visibility flags only exist from API 14, so older devices stop after
            // the window flags.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        else {
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}

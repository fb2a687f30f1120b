/*
 * Drives the custom web view from the JS-facing module to the activity it opens. openFromJs calls
 * open with a URL and takes the Intent the application was asked to start. It then builds
 * WebViewMainActivity from that Intent, so each test sees the activity the way the module launches
 * it. The tests reach into the activity's webView, its chrome client and its download listener to
 * check page loading, fullscreen video, downloads and closing.
 */
package com.zensavo.native_custom_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;

import com.facebook.react.bridge.ReactApplicationContext;
import com.zensavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewPackageTest {
    private static final String URL = "https://example.com/course";
    /**
     * These are the two flags a fullscreen video must add. Masking the window flags with this
     * value lets the asserts ignore every other flag.
     */
    private static final int FULLSCREEN_FLAGS =
            WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    private final Application app = RuntimeEnvironment.getApplication();

    private WebViewMainActivity openFromJs() {
        CustomWebViewModule module = (CustomWebViewModule) new CustomWebViewPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        module.open(URL);
        // Robolectric records the start instead of launching it; if open started nothing this is
        // null and the next line throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewMainActivity.class.getName(), started.getComponent().getClassName());
        // Only create runs, so start and resume never happen in these tests.
        return Robolectric.buildActivity(WebViewMainActivity.class, started).create().get();
    }

    @Test
    public void openShowsUrlWithJavaScript() {
        WebViewMainActivity activity = openFromJs();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void videoGoesFullscreenAndBack() {
        WebViewMainActivity activity = openFromJs();
        WebChromeClient chrome = activity.webView.getWebChromeClient();
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View page = activity.findViewById(R.id.nonVideoLayout);
        View video = new View(activity);
        WebChromeClient.CustomViewCallback callback = mock(WebChromeClient.CustomViewCallback.class);

        // Showing must move the video into videoLayout and hide the page with INVISIBLE rather
        // than GONE. The callback must not be told the view was hidden yet.
        chrome.onShowCustomView(video, callback);
        assertSame(videoLayout, video.getParent());
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertEquals(FULLSCREEN_FLAGS, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        verify(callback, never()).onCustomViewHidden();

        // Hiding must empty videoLayout, show the page again, clear both flags and call
        // onCustomViewHidden exactly once.
        chrome.onHideCustomView();
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        verify(callback).onCustomViewHidden();
    }

    @Test
    public void downloadOpensAnotherAppAndCloseFinishes() {
        WebViewMainActivity activity = openFromJs();
        DownloadListener downloads = shadowOf(activity.webView).getDownloadListener();
        // A download from an ordinary URL is handed to another app as ACTION_VIEW, with the
        // download URL as its data.
        downloads.onDownloadStart(URL + "/notes.pdf", "agent", "attachment", "application/pdf", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL + "/notes.pdf", view.getDataString());

        // With checking on, a start that no activity can resolve would throw, so the blob download
        // below must not try to start anything; the assert expects nothing recorded.
        shadowOf(app).checkActivities(true);
        downloads.onDownloadStart("blob:" + URL + "/1", "agent", "attachment", "application/pdf", 10);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // onCloseWindow is what a page's window.close() triggers, and it must finish the activity.
        activity.webView.getWebChromeClient().onCloseWindow(activity.webView);
        assertTrue(activity.isFinishing());
    }
}

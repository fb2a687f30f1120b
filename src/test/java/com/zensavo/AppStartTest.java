/*
 * Starts the app under Robolectric and checks what start-up sets up. React Native's HTTP client
 * follows no redirects and carries TrustKit's pinning interceptor, and the host lists the app's
 * own packages along with the main one. The splash passes its launch extras on to MainActivity and
 * finishes.
 */
package com.zensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.datatheorem.android.trustkit.pinning.OkHttp3PinningInterceptor;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.zensavo.encryption.EncryptionPackage;
import com.zensavo.native_custom_webview.CustomWebViewPackage;
import com.zensavo.security.SecurityPackage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void startGivesPinnedClientAndAppPackages() {
    // Robolectric creates the application class that the manifest names, so this cast holds only
    // while that class is MainApplication.
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    // createClient uses the factory installed at start-up, so these assertions check that setup.
    OkHttpClient client = OkHttpClientProvider.createClient();
    assertFalse(client.followRedirects());
    assertFalse(client.followSslRedirects());
    assertTrue(client.interceptors().stream().anyMatch(i -> i instanceof OkHttp3PinningInterceptor));

    List<Class<?>> packages = new ArrayList<>();
    for (ReactPackage reactPackage : ((ReactNativeHostImpl) app.getReactNativeHost()).getPackages()) {
      packages.add(reactPackage.getClass());
    }
    // containsAll allows further packages, in any order.
    assertTrue(packages.containsAll(List.of(MainReactPackage.class, EncryptionPackage.class,
        SecurityPackage.class, CustomWebViewPackage.class)));
  }

  @Test
  public void splashStartsMainActivityWithLaunchExtras() {
    Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("campaign", "spring");
    // create() runs the splash's onCreate, where it starts MainActivity.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();

    Intent started = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("spring", started.getStringExtra("campaign"));
    // isFinishing turns true once finish() has been called.
    assertTrue(splash.isFinishing());
  }
}

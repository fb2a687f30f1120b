/*
 * Starts the application process for the React Native app and holds its host. onCreate loads
 * native libraries, then sets up TrustKit from the network security XML resource, and only then
 * installs a custom OkHttp factory. That order lets the factory's TrustKit helpers find TrustKit
 * already set up when React Native networking builds its client.
 */
package com.zensavo;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.soloader.SoLoader;

import com.datatheorem.android.trustkit.TrustKit;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

public class MainApplication extends MultiDexApplication implements ReactApplication {

  private final ReactNativeHost reactNativeHost =
      new ReactNativeHostImpl(this, this);

  private void initNetworking() {
    TrustKit.initializeWithNetworkSecurityConfiguration(this, R.xml.network_config_security);
    // From here on, React Native networking gets its OkHttp clients from this factory instead of
    // its default one.
    OkHttpClientProvider.setOkHttpClientFactory(new SslOkHttpClientFactory());
  }

  private static void warmUp(Context context) {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.init(this, false);
    warmUp(this);
    initNetworking();
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }
}

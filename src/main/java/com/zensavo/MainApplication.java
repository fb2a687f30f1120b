package com.zensavo;

import android.content.Context;

import com.enocta.akademisok.R;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.soloader.SoLoader;

import e.f.n.S;
import e.f.n.z;

public class MainApplication extends b.p.b_2 implements z {

  private final S reactNativeHost =
      new ReactNativeHostImpl(this, this);

  private void initNetworking() {
    e.d.a.a.b_2.l(this, R.xml.network_config_security);
    OkHttpClientProvider.setOkHttpClientFactory(new SslOkHttpClientFactory());
  }

  private static void warmUp(Context context) {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The native library loader is initialized before any React Native code runs.
    SoLoader.init(this, false);
      warmUp(this);
      // Runs at startup so the custom factory is in place before the React network module builds
      // its client.
      initNetworking();
  }

  @Override
  public S xa() {
    return reactNativeHost;
  }
}

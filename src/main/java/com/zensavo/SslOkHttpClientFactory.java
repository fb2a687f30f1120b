/*
 * Builds the OkHttp client used by React Native networking. It starts from React Native's default
 * builder, installs TrustKit's socket factory and trust manager, adds TrustKit's pinning
 * interceptor, and turns redirect following off.
 */
package com.zensavo;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import com.datatheorem.android.trustkit.pinning.OkHttp3Helper;

import okhttp3.OkHttpClient;

class SslOkHttpClientFactory implements OkHttpClientFactory {

  @Override
  public OkHttpClient createNewNetworkModuleClient() {
    OkHttpClient.Builder client = OkHttpClientProvider.createClientBuilder();
    client.sslSocketFactory(
        OkHttp3Helper.getSSLSocketFactory(),
        OkHttp3Helper.getTrustManager());
    // The interceptor applies TrustKit's pinning checks to every request made through this client.
    client.addInterceptor(OkHttp3Helper.getPinningInterceptor());
    // With both settings off, HTTP and HTTPS redirects are not followed, and the 3xx response
    // itself reaches the caller.
    client.followRedirects(false);
    client.followSslRedirects(false);

    return client.build();
  }
}

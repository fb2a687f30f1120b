package com.zensavo;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import e.d.a.a.b.d_2;

import i.H;

class SslOkHttpClientFactory implements OkHttpClientFactory {

  @Override
  public H createNewNetworkModuleClient() {
    // Starting from React Native's builder keeps its default settings; only the socket factory and
    // the listed options are replaced.
    H.a_2 client = OkHttpClientProvider.createClientBuilder();
    client.a(
        d_2.getSSLSocketFactory(),
        d_2.xv());
    client.a(d_2.wv());
    client.Qc(false);
    client.Rc(false);

    H hClientr = client.build();
    return hClientr;
  }
}

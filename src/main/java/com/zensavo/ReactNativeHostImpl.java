package com.zensavo;

import android.app.Application;

import com.zensavo.encryption.EncryptionPackage;
import com.zensavo.native_custom_webview.CustomWebViewPackage;
import com.zensavo.security.SecurityPackage;

import e.f.n.S;
import e.f.n.T;
import e.f.n.n;

import java.util.List;

class ReactNativeHostImpl extends S {

  final MainApplication mainApplication;

  ReactNativeHostImpl(MainApplication mainApplication, Application application) {
    super(application);
    this.mainApplication = mainApplication;
  }

  @Override
  public boolean TA() {
    return false;
  }

  @Override
  protected String PA() {
    return "index";
  }

  @Override
  protected List<T> getPackages() {
    @SuppressWarnings("UnnecessaryLocalVariable")
    List<T> packages = new n(this).getPackages();
    packages.add(new EncryptionPackage());
      packages.add(new SecurityPackage());
      packages.add(new CustomWebViewPackage());

    return packages;
  }
}

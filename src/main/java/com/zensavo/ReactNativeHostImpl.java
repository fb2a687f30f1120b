/*
 * Configures the React Native host: developer support is turned off, the JavaScript entry module
 * is "index", and the package list is the autolinked packages followed by the app's encryption,
 * security and custom web view packages.
 */
package com.zensavo;

import android.app.Application;

import com.zensavo.encryption.EncryptionPackage;
import com.zensavo.native_custom_webview.CustomWebViewPackage;
import com.zensavo.security.SecurityPackage;

import com.facebook.react.PackageList;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

class ReactNativeHostImpl extends ReactNativeHost {

  final MainApplication mainApplication;

  ReactNativeHostImpl(MainApplication mainApplication, Application application) {
    super(application);
    this.mainApplication = mainApplication;
  }

  @Override
  public boolean getUseDeveloperSupport() {
    return false;
  }

  @Override
  protected String getJSMainModuleName() {
    return "index";
  }

  @Override
  protected List<ReactPackage> getPackages() {
    // PackageList gives the autolinked packages, and the list it returns is extended in place.
    @SuppressWarnings("UnnecessaryLocalVariable")
    List<ReactPackage> packages = new PackageList(this).getPackages();
    // Each app package is added after the autolinked ones, keeping this order.
    packages.add(new EncryptionPackage());
    packages.add(new SecurityPackage());
    packages.add(new CustomWebViewPackage());

    return packages;
  }
}

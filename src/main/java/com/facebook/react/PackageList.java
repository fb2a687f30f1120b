package com.facebook.react;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package list that React Native's autolinking generates, written by hand: the main package
 * and the packages of the library code this project holds.
 */
public class PackageList {

  /**
   * The host is not used; the list is fixed.
   */
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /**
   * A new mutable list each call, so callers can add packages to it.
   */
  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new LinearGradientPackage()
    ));
  }
}

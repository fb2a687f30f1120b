/*
 * Hosts the React Native component named by BuildConfig.name.
 */
package com.zensavo;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return BuildConfig.name;
  }
}

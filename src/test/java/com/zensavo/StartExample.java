package com.zensavo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start: Robolectric creates the app from the manifest and launches the splash as the
 * launcher would; then, in the React Native host's place, each package gives its modules and views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test
  public void start() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .putExtra("launchedFrom", "launcher");
    // No assertions: the run fails only if starting the app or building a package throws.
    Robolectric.buildActivity(SplashActivity.class, launch).create();
    // Null, and an exception on the next line, if the splash started nothing.
    Intent main = shadowOf(app).getNextStartedActivity();
    System.out.println("started " + main.getComponent().getClassName() + " with " + main.getExtras());

    // This context is never given a CatalystInstance, so only module code that does not reach JS
    // can run here.
    ReactApplicationContext reactContext = new ReactApplicationContext(app);
    for (ReactPackage reactPackage : ((ReactNativeHostImpl) app.getReactNativeHost()).getPackages()) {
      System.out.println(reactPackage.getClass().getName());
      if (reactPackage instanceof TurboReactPackage) {
        // The host asks a TurboReactPackage for its module list and creates each module on demand.
        for (ReactModuleInfo info : ((TurboReactPackage) reactPackage).getReactModuleInfoProvider()
            .getReactModuleInfos().values()) {
          System.out.println("  module " + info.name());
        }
      } else {
        // Other packages build all their modules up front.
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
          System.out.println("  module " + module.getName());
        }
      }
      for (ViewManager<?, ?> manager : reactPackage.createViewManagers(reactContext)) {
        System.out.println("  view   " + manager.getName());
      }
    }
  }
}

package com.zensavo;

import android.content.Context;

import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Host set-up only (Robolectric uses it in place of MainApplication): a device always has a native
 * library folder, and every Robolectric test starts a new Application in the same process, while
 * TrustKit's process-wide singletons refuse a second start.
 */
public class TestMainApplication extends MainApplication {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // getApplicationInfo() needs the base context, so this must follow super.attachBaseContext.
    getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
  }

  @Override
  public void onCreate() {
    // Must run before super.onCreate, which starts TrustKit again.
    clear(TrustKit.class, "trustKitInstance");
    clear(TrustManagerBuilder.class, "baselineTrustManager");
    super.onCreate();
  }

  /**
   * Only for static fields: set(null, ...) on an instance field throws. A field that is absent
   * fails app start.
   */
  private static void clear(Class<?> type, String name) {
    try {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}

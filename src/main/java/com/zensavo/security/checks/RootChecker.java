package com.zensavo.security.checks;

import android.content.Context;
import android.os.Build;

import com.zensavo.security.rootdetection.LegacyRootCheck;
import com.zensavo.security.rootdetection.MarshmallowRootCheck;
import com.zensavo.security.rootdetection.RootdetectionBase;
import com.scottyab.rootbeer.RootBeer;

/**
 * Combines an in-app root check, chosen by API level, with the RootBeer library's root detection.
 */
public class RootChecker {
  public static boolean isJailBroken(Context context) {
    RootdetectionBase rootDetection;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      rootDetection = new MarshmallowRootCheck();
    } else {
      rootDetection = new LegacyRootCheck();
    }
    // The OR stops early, so RootBeer runs only when the first check finds no root.
    return rootDetection.isRooted() || checkRootBeer(context);
  }

  private static boolean checkRootBeer(Context context) {
    // A new RootBeer instance is built for each check. Nothing is cached between calls.
    RootBeer rootBeer = new RootBeer(context);
    return rootBeer.isRooted();
  }
}

// Stand-in for react-native-firebase's SharedUtils (its Java sources need Firebase to compile).
package io.invertase.firebase.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SharedUtils {
  /** True when this app's process is the foreground one. */
  public static boolean isAppInForeground(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    if (processes == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
          && process.processName.equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }
}

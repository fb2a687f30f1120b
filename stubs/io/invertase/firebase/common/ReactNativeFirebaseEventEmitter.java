// Stand-in for react-native-firebase's event emitter: delivers events to JS through the
// RCTDeviceEventEmitter of the React context that the host attaches; events sent before that wait.
package io.invertase.firebase.common;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactNativeFirebaseEventEmitter {
  private static final ReactNativeFirebaseEventEmitter sharedInstance = new ReactNativeFirebaseEventEmitter();
  private final List<NativeEvent> waiting = new ArrayList<>();
  private ReactContext reactContext;

  public static ReactNativeFirebaseEventEmitter getSharedInstance() {
    return sharedInstance;
  }

  public synchronized void attachReactContext(ReactContext reactContext) {
    this.reactContext = reactContext;
    for (NativeEvent event : waiting) {
      emit(event);
    }
    waiting.clear();
  }

  public synchronized void sendEvent(NativeEvent event) {
    if (reactContext == null) {
      waiting.add(event);
    } else {
      emit(event);
    }
  }

  private void emit(NativeEvent event) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(event.getEventName(), event.getEventBody());
  }
}

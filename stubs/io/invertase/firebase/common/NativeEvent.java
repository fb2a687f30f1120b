// Stand-in for react-native-firebase's event type: a named event with a body for JS.
package io.invertase.firebase.common;

import com.facebook.react.bridge.WritableMap;

public class NativeEvent {
  private final String eventName;
  private final WritableMap eventBody;

  public NativeEvent(String eventName, WritableMap eventBody) {
    this.eventName = eventName;
    this.eventBody = eventBody;
  }

  public String getEventName() {
    return eventName;
  }

  public WritableMap getEventBody() {
    return eventBody;
  }
}

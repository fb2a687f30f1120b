// Stand-in for react-native-firebase's message serializer: turns a push message into the event
// that JS receives.
package io.invertase.firebase.messaging;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.messaging.RemoteMessage;

import io.invertase.firebase.common.NativeEvent;

import java.util.Map;

public class ReactNativeFirebaseMessagingSerializer {
  public static NativeEvent remoteMessageToEvent(RemoteMessage remoteMessage, boolean openEvent) {
    WritableMap data = Arguments.createMap();
    for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
      data.putString(entry.getKey(), entry.getValue());
    }
    // Only messageId and data are set; react-native-firebase's serializer also adds fields such as
    // from and sentTime.
    WritableMap body = Arguments.createMap();
    body.putString("messageId", remoteMessage.getMessageId());
    body.putMap("data", data);
    return new NativeEvent(openEvent ? "messaging_notification_opened" : "messaging_message_received", body);
  }
}

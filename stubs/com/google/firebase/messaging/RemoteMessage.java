// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): reads a push message
// from the extras of the broadcast that carries it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final Bundle extras;

  public RemoteMessage(Bundle extras) {
    this.extras = extras;
  }

  public String getMessageId() {
    String id = extras.getString("google.message_id");
    return id != null ? id : extras.getString("message_id");
  }

  /** The message's own keys: everything but the transport's google., gcm. and from keys. */
  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    for (String key : extras.keySet()) {
      if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
        data.put(key, String.valueOf(extras.get(key)));
      }
    }
    return data;
  }

  /** Present only when the message has a notification payload. */
  public Notification getNotification() {
    for (String key : extras.keySet()) {
      if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
        return new Notification();
      }
    }
    return null;
  }

  /**
   * Empty here, unlike Firebase's RemoteMessage.Notification, which exposes title, body and more.
   */
  public static class Notification {
  }
}

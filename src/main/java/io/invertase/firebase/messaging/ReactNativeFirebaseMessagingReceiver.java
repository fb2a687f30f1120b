/*
 * Receives Firebase Cloud Messaging broadcasts and either forwards each message to the JavaScript
 * side or posts a local system notification built from the message extras. onReceive wraps the
 * intent extras in a RemoteMessage. In the foreground it emits the message as an event; otherwise
 * it records messages carrying a notification payload in the shared pendingMessages map and passes
 * the raw extras to sendNotification. sendNotification reads display, sound, vibration and action
 * settings from bundle keys and derives a channel id from importance, sound and vibration. It
 * creates that channel through ensureChannel on Android O and later, then posts a notification
 * whose tap reopens the app's launch activity.
 */
package io.invertase.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter;
import io.invertase.firebase.common.SharedUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A BroadcastReceiver is created per broadcast, so state that must outlive one onReceive call
 * lives in the static map below.
 */
public class ReactNativeFirebaseMessagingReceiver extends BroadcastReceiver {

  /* package */
  static HashMap<String, RemoteMessage> pendingMessages = new HashMap<>();

  /**
   * Creates the channel only when no channel with this id exists. Sound and vibration are settled
   * at creation, which is why sendNotification encodes them into channelId rather than reusing one
   * id.
   */
  private void ensureChannel(
      NotificationManager nm,
      String channelId,
      Uri sound,
      int importance,
      long[] vibrationPattern) {
    // Notification channels exist only from Android O, so older versions need nothing here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
    if (nm == null) return;

    // Only create it if it doesn't exist yet.
    if (nm.getNotificationChannel(channelId) == null) {

      // Human-readable name visible in system settings
      String name = "rn-push-notification-channel";
      NotificationChannel channel =
          new NotificationChannel(channelId, name, importance);
      channel.setDescription("description");
      channel.enableLights(true);
      channel.enableVibration(true);
      channel.setVibrationPattern(vibrationPattern);

      // A null sound leaves the channel silent; a non-null sound is played with alarm usage
      // attributes.
      if (sound != null) {
        android.media.AudioAttributes attrs =
            new android.media.AudioAttributes.Builder()
                .setContentType(
                    android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                .build();
        channel.setSound(sound, attrs);
      } else {
        channel.setSound(null, null);
      }

      nm.createNotificationChannel(channel);
    }
  }

  private NotificationManager getNotificationManager(Context context) {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Builds and posts one notification from bundle keys such as message, title, priority,
   * importance, soundName, vibration and actions. Every failure inside is caught and logged, and
   * then nothing is posted.
   */
  public void sendNotification(Bundle incomingBundle, Context context) {
    //noinspection rawtypes
    Class intentClass;
    try {
      intentClass = getActivityClass(context);

      // getActivityClass returns null when the launch activity class cannot be loaded; without it
      // there is nothing to open on tap.
      if (intentClass == null) {
        Log.e("ReactNativeJSANKARA", "No activity class found for the notification");
        return;
      }

      // "message" is the only required key; it supplies the content text and, by default, the
      // expanded text.
      if (incomingBundle.getString("message") == null) {
        Log.d(
            "ReactNativeJSANKARA",
            "Cannot send to notification centre because there is no 'message' field in: "
                + incomingBundle);
        return;
      }

      String notificationId = incomingBundle.getString("id");
      if (notificationId == null) {
        // Default id; a notification posted later with the same id and no tag replaces this one.
        notificationId = "1";
      }

      Resources res = context.getResources();
      String packageName = context.getPackageName();

      String title = incomingBundle.getString("title");
      if (title == null) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Without a title, the app's own label from the package manager is shown.
        title = context.getPackageManager().getApplicationLabel(appInfo).toString();
      }

      int priorityInt = NotificationCompat.PRIORITY_HIGH;
      String priorityStr = incomingBundle.getString("priority");
      if (priorityStr != null) {
        // Matching is case-insensitive; an unrecognized value keeps PRIORITY_HIGH.
        switch (priorityStr.toLowerCase()) {
          case "min":
            priorityInt = NotificationCompat.PRIORITY_MIN;
            break;
          case "low":
            priorityInt = NotificationCompat.PRIORITY_LOW;
            break;
          case "default":
            priorityInt = NotificationCompat.PRIORITY_DEFAULT;
            break;
          case "high":
            priorityInt = NotificationCompat.PRIORITY_HIGH;
            break;
          case "max":
            priorityInt = NotificationCompat.PRIORITY_MAX;
            break;
        }
      }

      int importanceInt = NotificationManager.IMPORTANCE_HIGH;
      String importanceStr = incomingBundle.getString("importance");
      if (importanceStr != null) {
        // Unknown importance strings keep IMPORTANCE_HIGH, which also becomes the channel's
        // importance.
        switch (importanceStr.toLowerCase()) {
          case "unspecified":
            importanceInt = NotificationManager.IMPORTANCE_UNSPECIFIED;
            break;
          case "none":
            importanceInt = NotificationManager.IMPORTANCE_NONE;
            break;
          case "min":
            importanceInt = NotificationManager.IMPORTANCE_MIN;
            break;
          case "low":
            importanceInt = NotificationManager.IMPORTANCE_LOW;
            break;
          case "default":
            importanceInt = NotificationManager.IMPORTANCE_DEFAULT;
            break;
          case "high":
            importanceInt = NotificationManager.IMPORTANCE_HIGH;
            break;
          case "max":
            importanceInt = NotificationManager.IMPORTANCE_MAX;
            break;
        }
      }
      // The id starts from the importance, e.g. "rn-push-notification-channel-id-4" for high. The
      // sound name (or "silent") and vibration length are appended below, e.g. "...-4-chime-300",
      // so each combination gets its own channel.
      String channelId = "rn-push-notification-channel-id-" + importanceInt;

      // Defaults to private; unrecognized strings keep it.
      int visibility = NotificationCompat.VISIBILITY_PRIVATE;
      String visibilityStr = incomingBundle.getString("visibility");
      if (visibilityStr != null) {
        switch (visibilityStr.toLowerCase()) {
          case "private":
            visibility = NotificationCompat.VISIBILITY_PRIVATE;
            break;
          case "public":
            visibility = NotificationCompat.VISIBILITY_PUBLIC;
            break;
          case "secret":
            visibility = NotificationCompat.VISIBILITY_SECRET;
            break;
        }
      }

      // The builder starts on the base channel id; the final id with sound and vibration suffixes
      // is set again before posting.
      NotificationCompat.Builder notification =
          new NotificationCompat.Builder(context, channelId)
              .setContentTitle(title)
              .setTicker(incomingBundle.getString("ticker"))
              .setVisibility(visibility)
              .setPriority(priorityInt)
              .setAutoCancel(incomingBundle.getBoolean("autoCancel", true));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notification.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
      }

      String group = incomingBundle.getString("group");
      if (group != null) {
        notification.setGroup(group);
      }

      notification.setContentText(incomingBundle.getString("message"));

      String largeIcon = incomingBundle.getString("largeIcon");
      String subText = incomingBundle.getString("subText");
      if (subText != null) {
        notification.setSubText(subText);
      }
      String number = incomingBundle.getString("number");
      if (number != null) {
        // A non-numeric "number" throws NumberFormatException, which the outer catch logs, and the
        // notification is not posted.
        notification.setNumber(Integer.parseInt(number));
      }

      String smallIcon = incomingBundle.getString("smallIcon");
      // Fallback order for the small icon: the named mipmap (or "ic_notification"), then the
      // "ic_launcher" mipmap, then the platform info icon, so a usable id is set.
      int smallIconResId =
          res.getIdentifier(smallIcon != null ? smallIcon : "ic_notification", "mipmap", packageName);
      if (smallIconResId == 0) {
        smallIconResId = res.getIdentifier("ic_launcher", "mipmap", packageName);
        if (smallIconResId == 0) {
          smallIconResId = android.R.drawable.ic_dialog_info;
        }
      }

      int largeIconResId;
      if (largeIcon != null) {
        largeIconResId = res.getIdentifier(largeIcon, "mipmap", packageName);
      } else {
        largeIconResId = res.getIdentifier("ic_launcher", "mipmap", packageName);
      }
      Bitmap largeIconBitmap = BitmapFactory.decodeResource(res, largeIconResId);

      // The large icon is applied only when the resource was found, and an implicit launcher icon
      // only from Lollipop on.
      if (largeIconResId != 0 && (largeIcon != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
        notification.setLargeIcon(largeIconBitmap);
      }
      notification.setSmallIcon(smallIconResId);

      String bigText = incomingBundle.getString("bigText");
      if (bigText == null) {
        bigText = incomingBundle.getString("message");
      }
      // BigTextStyle shows bigText when expanded, falling back to the message text.
      notification.setStyle(
          new NotificationCompat.BigTextStyle()
              .bigText(bigText));

      Intent intent = new Intent(context, intentClass);
      // SINGLE_TOP lets an already-running top activity receive the intent instead of a new
      // instance being stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

      // Marks the extras so the opened activity can tell the notification was tapped.
      incomingBundle.putBoolean("userInteraction", true);
      intent.putExtra("notification", incomingBundle);

      Uri soundUri = null;
      int soundResId = 0;
      String ringtoneFileName = null;

      // Sound plays unless "playSound" is present and false; the absent key means on.
      if (!incomingBundle.containsKey("playSound") || incomingBundle.getBoolean("playSound")) {
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtoneFileName = incomingBundle.getString("soundName");

        if (ringtoneFileName != null && !"default".equalsIgnoreCase(ringtoneFileName)) {
          soundResId = context.getResources()
              .getIdentifier(ringtoneFileName, "raw", context.getPackageName());

          // Resource names carry no extension, so "chime.mp3" is retried as "chime". A name
          // without a dot makes substring throw, which the outer catch logs.
          if (soundResId == 0) {
            ringtoneFileName =
                ringtoneFileName.substring(0, ringtoneFileName.lastIndexOf('.'));
            soundResId = context.getResources()
                .getIdentifier(ringtoneFileName, "raw", context.getPackageName());
          }

          soundUri = Uri.parse(
              ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + soundResId);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The resource name goes into the channel id only on O and later, where the channel,
            // not the builder, carries the sound.
            channelId = channelId + "-" + ringtoneFileName;
          }
        }
        notification.setSound(soundUri);
      } else {
        // A silent channel must not be shared with the default sound's channel.
        channelId = channelId + "-silent";
      }

      // On O and later the builder's sound is cleared because the channel's sound applies; below O
      // it is cleared only when sound was turned off.
      if (soundUri == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notification.setSound(null);
      }

      // Applies the ongoing flag only when the key is present.
      if (incomingBundle.containsKey("ongoing") || incomingBundle.getBoolean("ongoing")) {
        notification.setOngoing(incomingBundle.getBoolean("ongoing"));
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        notification.setCategory(NotificationCompat.CATEGORY_CALL);

        String color = incomingBundle.getString("color");
        if (color != null) {
          // Color.parseColor accepts forms like "#RRGGBB"; an unparsable string throws and the
          // outer catch drops the notification.
          int lightColor = Color.parseColor(color);
          notification.setColor(lightColor);
        } else {
          notification.setColor(Color.BLACK);
        }
      }

      // The id doubles as the PendingIntent request code and the notify id; a non-numeric id
      // throws and nothing is posted.
      int notificationIdInt = Integer.parseInt(notificationId);

      PendingIntent pendingIntent =
          PendingIntent.getActivity(context, notificationIdInt, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      NotificationManager notificationManager = this.getNotificationManager(context);

      // A single zero entry is the pattern passed to the channel when vibration is off.
      long[] pattern = {0};
      // Vibration is on unless "vibrate" is present and false. For example "vibration" 250.0
      // becomes 250, suffix "-250" and pattern {0, 250}: start at once, vibrate 250 ms. A value of
      // 0 is treated as the 300 ms default.
      if (!incomingBundle.containsKey("vibrate") || incomingBundle.getBoolean("vibrate")) {
        long defaultVibration = 300;
        long vibration =
            incomingBundle.containsKey("vibration")
                ? (long) incomingBundle.getDouble("vibration")
                : defaultVibration;
        if (vibration == 0) vibration = defaultVibration;
        channelId = channelId + "-" + vibration;
        pattern = new long[] {0, vibration};
        notification.setVibrate(pattern);
      }

      // Called only after all suffixes are appended, so the channel created matches the id the
      // notification uses.
      ensureChannel(notificationManager, channelId, soundUri, importanceInt, pattern);
      notification.setChannelId(channelId);
      notification.setContentIntent(pendingIntent);

      JSONArray actionsArray = null;
      try {
        // "actions" is a JSON array string; a parse failure is logged and the notification is
        // posted without buttons.
        if (incomingBundle.getString("actions") != null) {
          actionsArray = new JSONArray(incomingBundle.getString("actions"));
        }
      } catch (JSONException e) {
        Log.e("ReactNativeJSANKARA", "Exception while converting actions to JSON object.", e);
      }

      if (actionsArray != null) {
        for (int i = 0; i < actionsArray.length(); i++) {
          String action;
          try {
            action = actionsArray.getString(i);
          } catch (JSONException e) {
            Log.e("ReactNativeJSANKARA", "Exception while getting action from actionsArray.", e);
            continue;
          }

          Intent actionIntent = new Intent(context, intentClass);
          actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          // Action intents share the content intent's request code, but each sets a distinct
          // action string, so each PendingIntent stays separate.
          actionIntent.setAction(packageName + "." + action);
          // Puts the button label into the shared bundle as "action" before attaching it to that
          // button's intent.
          incomingBundle.putString("action", action);
          actionIntent.putExtra("notification", incomingBundle);
          actionIntent.setPackage(packageName);

          PendingIntent pendingActionIntent =
              PendingIntent.getActivity(
                  context,
                  notificationIdInt,
                  actionIntent,
                  PendingIntent.FLAG_UPDATE_CURRENT);

          notification.addAction(0, action, pendingActionIntent);
        }
      }

      Notification info = notification.build();
      // Adds default lights on top of whatever the builder produced, including below O.
      info.defaults |= Notification.DEFAULT_LIGHTS;

      // With a tag, the tag and id together identify the notification, so a tagged one does not
      // replace an untagged one with the same id.
      if (incomingBundle.containsKey("tag")) {
        String tag = incomingBundle.getString("tag");
        notificationManager.notify(tag, notificationIdInt, info);
      } else {
        notificationManager.notify(notificationIdInt, info);
      }
    } catch (Exception e) {
      Log.e("ReactNativeJSANKARA", "failed to send push notification", e);
    }
  }

  /**
   * Resolves the class of the app's launch activity through the package manager. An exception here
   * propagates to sendNotification's catch.
   */
  public Class getActivityClass(Context context) {
    String packageName = context.getPackageName();
    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    String className = launchIntent.getComponent().getClassName();

    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public void onReceive(final Context context, Intent intent) {
    Log.d("RNFirebaseMsgReceiver", "broadcast received for message");
    RemoteMessage message = new RemoteMessage(intent.getExtras());

    ReactNativeFirebaseEventEmitter emitter = ReactNativeFirebaseEventEmitter.getSharedInstance();

    boolean isForegroundState = SharedUtils.isAppInForeground(context);

    // In the foreground the message goes to JavaScript as an event and no system notification is
    // shown.
    if (isForegroundState) {
      emitter.sendEvent(ReactNativeFirebaseMessagingSerializer.remoteMessageToEvent(message, false));
    } else {
      // Only messages carrying a notification payload are remembered for later lookup by id.
      if (message.getNotification() != null) {
        pendingMessages.put(message.getMessageId(), message);
      }

      Log.e("ReactNativeJSANKARA", "ReactNativeJS");
      // The raw extras, not the RemoteMessage, feed sendNotification, so its keys come straight
      // from the message data. The application context outlives this receiver call.
      sendNotification(intent.getExtras(), context.getApplicationContext());
    }
  }
}

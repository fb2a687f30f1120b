/*
 * Feeds push broadcasts straight into ReactNativeFirebaseMessagingReceiver.onReceive, then checks
 * what Robolectric's NotificationManager recorded or what JS received. appIn fakes the running
 * process list so the receiver sees the app in the foreground or background, and push builds the
 * broadcast from string pairs. In the background, the extras shape a posted notification. In the
 * foreground, nothing is posted and one event goes to JS through the shared event emitter.
 */
package io.invertase.firebase.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Arguments;
import com.zensavo.RecordingJs;
import com.zensavo.SplashActivity;

import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeFirebaseMessagingReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Replaces the whole list with this app's one process at the given importance. The SharedUtils
     * stub counts the app as foreground only at IMPORTANCE_FOREGROUND.
     */
    private void appIn(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    /**
     * Keys and values alternate and are all strings; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Intent push(String... keysAndValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    private Notification receive(Intent intent) {
        new ReactNativeFirebaseMessagingReceiver().onReceive(app, intent);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Returns the last of every notification posted so far, not just this call's. A call that
        // posts nothing after an earlier one returns the earlier notification, which is why the
        // foreground case cancels all first.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    @Test
    public void backgroundPostsNotificationForegroundSendsEvent() {
        // The id extra 7 and tag extra course become the notification's id and tag, used to look
        // it up below. The JSON array in actions gives two buttons.
        Intent intent = push("message", "Your course starts", "title", "Reminder", "id", "7",
                "actions", "[\"Yes\",\"No\"]", "tag", "course", "google.message_id", "m-7");
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        receive(intent);
        Notification shown = shadowOf(notifications).getNotification("course", 7);
        assertEquals("Reminder", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your course starts", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, shown.actions.length);
        assertEquals("rn-push-notification-channel-id-4-300", shown.getChannelId());

        notifications.cancelAll();
        RecordingJs js = new RecordingJs(app);
        // Attaching replays any events the emitter queued while detached, so the count of one
        // below also requires that the background push queued none.
        ReactNativeFirebaseEventEmitter.getSharedInstance().attachReactContext(js.context);
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Arguments is mocked statically only inside this block, where the event body is built
        // with Arguments.createMap.
        try (MockedStatic<Arguments> maps = RecordingJs.javaOnlyMaps()) {
            assertNull(receive(intent));
        }
        assertEquals(1, js.bodies.size());
        assertEquals("m-7", js.bodies.get(0).getString("messageId"));
    }

    @Test
    public void extrasShapeTheNotification() {
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        assertNull(receive(push("title", "No message")));

        // Besides the low, min and public settings, the gcm.notification.body key makes the
        // RemoteMessage stub report a notification payload.
        Notification quiet = receive(push("message", "m", "importance", "low", "priority", "min",
                "visibility", "public", "gcm.notification.body", "m", "google.message_id", "m-8"));
        assertTrue(quiet.getChannelId().startsWith("rn-push-notification-channel-id-2"));
        assertEquals(NotificationCompat.PRIORITY_MIN, quiet.priority);
        assertEquals(NotificationCompat.VISIBILITY_PUBLIC, quiet.visibility);
        // A background message with an id is kept in the receiver's static pendingMessages map
        // under that id.
        assertTrue(ReactNativeFirebaseMessagingReceiver.pendingMessages.containsKey("m-8"));

        Intent silent = push("message", "m");
        // playSound and vibrate are boolean extras, which push cannot set, so they are added
        // directly.
        silent.putExtra("playSound", false).putExtra("vibrate", false);
        Notification shown = receive(silent);
        assertEquals("rn-push-notification-channel-id-4-silent", shown.getChannelId());
        assertNull(shown.sound);
        assertNull(shown.vibrate);
        Intent loud = push("message", "m").putExtra("vibrate", false);
        // Turning off only vibration must still give a channel that has a sound.
        assertNotNull(notifications.getNotificationChannel(receive(loud).getChannelId()).getSound());

        // A tap opens SplashActivity, with the message extras in a notification bundle marked
        // userInteraction.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Bundle extras = tap.getBundleExtra("notification");
        assertEquals("m", extras.getString("message"));
        assertTrue(extras.getBoolean("userInteraction"));
    }
}

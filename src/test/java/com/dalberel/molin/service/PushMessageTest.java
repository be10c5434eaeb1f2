/*
 * Delivers push messages to MyFirebaseMessagingService through the intent that
 * FirebaseMessagingService.onStartCommand reads, then inspects the log and the notification
 * manager. A message with data and a body must schedule and run the job and post a notification on
 * channel songs_news that opens the player. A message without a body must post nothing.
 */
package com.dalberel.molin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalberel.molin.AppTestBase;
import com.dalberel.molin.PlayerActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class PushMessageTest extends AppTestBase {

    /**
     * The message travels as the EXTRA_MESSAGE extra; startCommand with start id 1 hands it to
     * onMessageReceived before the manager is returned.
     */
    private static NotificationManager deliver(RemoteMessage message) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra(FirebaseMessagingService.EXTRA_MESSAGE, message);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Data schedules the job; a body posts a notification that opens the player. */
    @Test
    public void messageSchedulesTheJobAndNotifies() {
        NotificationManager manager = deliver(new RemoteMessage("sender", Collections.singletonMap("song", "7"), "New song today"));

        // GooglePlayDriver runs the job while scheduling it, so the job's own log line is already
        // there.
        assertEquals("start my-job-tag on MyJobService", ShadowLog.getLogsForTag("FirebaseJobDispatcher").get(0).msg);
        assertEquals("Performing long running task in scheduled job", ShadowLog.getLogsForTag("MyJobService").get(0).msg);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New song today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("songs_news", notification.getChannelId());
        assertTrue(manager.getNotificationChannel("songs_news") != null);
        // The intent saved in the pending intent names the activity the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** A message without a body posts nothing. */
    @Test
    public void messageWithoutBodyPostsNothing() {
        // A null body leaves the message without a Notification, though its data is still set.
        NotificationManager manager = deliver(new RemoteMessage("sender", Collections.singletonMap("song", "7"), null));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}

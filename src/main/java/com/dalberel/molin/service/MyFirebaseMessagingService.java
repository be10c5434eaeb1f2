/*
 * Handles incoming push messages and token refreshes. A message with a data payload schedules a
 * MyJobService job through FirebaseJobDispatcher. A message with a notification payload shows a
 * system notification that opens PlayerActivity. The two checks are independent, so a message
 * carrying both does both. A new token is logged and passed to sendRegistrationToServer.
 */
package com.dalberel.molin.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.PlayerActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
      if (remoteMessage.getData().size() > 0) {
         Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
         this.scheduleJob();
      }

      if (remoteMessage.getNotification() != null) {
         String msgStr = remoteMessage.getNotification().getBody();
         Log.d("MyFirebaseMsgService", "Message Notification Body: " + msgStr);
         this.showNotification(msgStr);
      }

   }

   @Override
   public void onNewToken(String token) {
      Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
      this.sendRegistrationToServer(token);
   }

   private void scheduleJob() {
      // Builds a new dispatcher backed by Google Play services on each call and schedules a job
      // tagged "my-job-tag" that runs MyJobService.
      FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
      Job.Builder jobBuilder = dispatcher.newJobBuilder();
      jobBuilder.setService(MyJobService.class);
      jobBuilder.setTag("my-job-tag");
      dispatcher.schedule(jobBuilder.build());
   }

   private void showNotification(String content) {
      Intent intent = new Intent(this, PlayerActivity.class);
      // CLEAR_TOP closes any activities above an existing PlayerActivity in the task when the
      // notification is tapped.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // FLAG_ONE_SHOT lets this PendingIntent fire only once, and request code 0 is shared by
      // every notification built here.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
      String channelId = this.getString(R.string.default_notification_channel_id);
      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
      notificationBuilder.setSmallIcon(R.mipmap.ic_stat_ic_notification);
      notificationBuilder.setContentTitle(this.getString(R.string.fcm_message));
      notificationBuilder.setContentText(content);
      notificationBuilder.setAutoCancel(true);
      notificationBuilder.setSound(defaultSoundUri);
      notificationBuilder.setContentIntent(pendingIntent);
      NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
      // Notification channels exist only from API 26. Creating one again with the same ID does not
      // add a duplicate, so this is repeated on every call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
         notificationManager.createNotificationChannel(channel);
      }

      // The fixed ID 0 makes each new notification replace the one shown before.
      notificationManager.notify(0, notificationBuilder.build());
   }

   private void sendRegistrationToServer(String token) {
   }
}

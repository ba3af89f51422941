/*
 * Handles Firebase data messages by reading "title", "message" and "click_action" from the payload
 * and passing them to showNotifications. That method builds an intent for open_notification
 * carrying the three values. It fires the intent at once through a PendingIntent and also posts a
 * high-priority notification that opens the same intent when tapped. On Android 8 and later, it
 * creates a "Default" channel before posting.
 */
package com.draledor.csstutorial;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ntfyservice extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A key missing from the data map yields null, which is passed on unchanged.
        String messageBody =  message.getData().get("message");
        String title = message.getData().get("title");
        String click_action = message.getData().get("click_action");
        showNotifications(title,messageBody,click_action);
    }

    public void showNotifications(String title, String message,String frm_url){

        Intent intent = new Intent(getApplicationContext(),open_notification.class);
        // With CLEAR_TOP, if open_notification is already in the task, the activities above it are
        // cleared rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title",title);
        intent.putExtra("msg",message);
        intent.putExtra("frm_url",frm_url);
        // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses one PendingIntent,
        // with its extras replaced by the newest title, msg and frm_url.
        PendingIntent pintent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // Starts open_notification immediately, before the notification is posted; a cancelled
            // intent is ignored.
            pintent.send();
        } catch (PendingIntent.CanceledException e) {
        }
        // On Android 8 and later, this notification appears only in a channel with id "Default",
        // created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"Default")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ntfy)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(message)
                .setChannelId("Default")
                .setContentIntent(pintent);

            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message, but reusing the id "Default" keeps a single channel.
            manager.createNotificationChannel(new NotificationChannel("Default", "Default", NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        manager.notify(0,builder.build());
    }
}

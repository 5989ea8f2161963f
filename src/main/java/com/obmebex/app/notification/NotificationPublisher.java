/*
 * Turns a received broadcast into a posted notification. The id, title and text come from the
 * intent's extras, and the notification clears itself when tapped.
 */
package com.obmebex.app.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obmebex.app.R;

/**
 * Receives the session reminder's alarm and posts its notification from the extras not_id,
 * not_title and not_message.
 */
public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing not_id falls back to 0. Posting again with an id already shown replaces that
        // notification instead of adding another.
        notificationManager.notify(intent.getIntExtra("not_id", 0), new NotificationCompat.Builder(context)
                .setContentTitle(intent.getStringExtra("not_title"))
                .setContentText(intent.getStringExtra("not_message"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .build());
    }
}

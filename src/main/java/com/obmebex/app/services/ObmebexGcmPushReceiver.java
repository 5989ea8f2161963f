/*
 * Receives GCM push messages, turns each data bundle into a Push and shows it as a system
 * notification with vibration and sound. onMessageReceived stores the parsed Push in a field, and
 * getNotification then reads that field for the title, text and tap intent, so the field must be
 * set before the notification is built. After the notification is shown, the push type and action
 * are saved through NotificationHolder. Pushes about friend requests also start
 * GetChannelsIService.
 */
package com.obmebex.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.obmebex.app.R;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.notification.NotificationHolder;
import com.obmebex.app.notification.Push;

import org.json.JSONException;

public class ObmebexGcmPushReceiver extends GcmListenerService {

    private static final String TAG = "ObmebexGcmPushReceiver";

    private Push push;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A JSONException from any step in this block ends the handling of this push, and the
        // steps after the failing one are skipped; only the stack trace is printed.
        try {

            this.push = new Push(data);
            if (this.push != null) {
                final Notification notification = getNotification(getApplicationContext());
                // The flags are OR-ed into defaults, which adds vibration and sound and keeps any
                // flags the builder already set.
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // For MESSAGE the id is the digits of action, e.g. "chat42" gives 42, and an action
                // without digits gives 0. Other types use ordinal + 1, so each type has one slot
                // and a new push replaces the shown one.
                notificationManager.notify(push.type.equals(NotificationHolder.NOTIFICATION_TYPE.MESSAGE) ? Integer.valueOf("0" + push.action.replaceAll("\\D+", "")) : push.type.ordinal() + 1, notification);
                NotificationHolder.saveNotification(push.type, push.action);

                if(push.type == NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_APPROVED || push.type == NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_RECEIVED){
                    // The service is started through the application context.
                    ObmebexApplication_.applicationContext.startService(new Intent(ObmebexApplication_.applicationContext, GetChannelsIService.class));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the push field, so onMessageReceived must assign it first. The launcher icon serves as
     * both the small and the large icon, and the large one is decoded to a bitmap on every call.
     */
    protected Notification getNotification(Context context) {
        PendingIntent latestEventsIntent = push.intent(context);

        return new NotificationCompat
                .Builder(context)
                .setContentTitle(push.title())
                .setContentText(push.message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(latestEventsIntent)
                .build();
    }
}

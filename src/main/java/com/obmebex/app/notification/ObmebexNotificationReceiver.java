/*
 * Handles Parse push broadcasts directly. onReceive parses the intent into a Push, records its
 * type and action with NotificationHolder, then builds a notification and posts it under an id
 * chosen by type. Both overridden hooks read the push field, so it must be set before they run.
 */
package com.obmebex.app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.obmebex.app.R;

import org.json.JSONException;

public class ObmebexNotificationReceiver extends ParsePushBroadcastReceiver {

    private Push push;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Log.d("Parse", "onPushReceive");
        NotificationHolder.saveNotification(push.type, push.action);

    }

    @Override
    protected Notification getNotification(Context context, Intent intent) {
        // Uses the launcher icon as both the small and the large icon, and a tap opens the intent
        // the push builds.
        return new NotificationCompat.Builder(context)
                        .setContentTitle(push.title())
                        .setContentText(push.message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(push.intent(context))
                        .build();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Parse", "onReceive");

        // A JSONException raised in this block is printed, and nothing further is posted.
        try {
            push = new Push(intent);
            if (push != null) {
                onPushReceive(context, intent);
                Notification notification = getNotification(context, intent);
                // Other types use their ordinal plus one, so each new push replaces the last one
                // of its type. A message with action "chat/42" gets id 42. An action with more
                // digits than an int holds throws a NumberFormatException that is not caught here.
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Chat messages get one notification per conversation, keyed by the digits in the
                // action; an action without digits gives 0
                notificationManager.notify(
                        (!push.type.equals(NotificationHolder.NOTIFICATION_TYPE.MESSAGE)) ?
                                push.type.ordinal() + 1 :
                                Integer.valueOf("0" + push.action.replaceAll("\\D+","")),
                        notification);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

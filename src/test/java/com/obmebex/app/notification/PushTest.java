/*
 * Checks how push payloads become notifications. gcm passes a JSON string under the data key to
 * ObmebexGcmPushReceiver.onMessageReceived. parse sends the same string as the Parse receive
 * broadcast and idles the main looper so the receiver runs. Posted notifications are looked up by
 * id through Robolectric's NotificationManager shadow, and opened reads the intent saved in a
 * notification's content PendingIntent. NotificationHolder is queried to see which notifications
 * the app keeps by type and key.
 */
package com.obmebex.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obmebex.app.internal.HomeActivity_;
import com.obmebex.app.internal.messages.ChatActivity_;
import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.app.services.ObmebexGcmPushReceiver;
import com.obmebex.app.values.wrappers.PersonWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GCM and Parse pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Message payload: the action holds the chat token, and the sender object supplies the person
     * the chat screen opens with.
     */
    private static final String MESSAGE = "{\"type\": \"MESSAGE\", \"action\": \"chat-1-2\", \"alert\": \"Oi, Ana\","
            + " \"sender\": {\"userID\": 2, \"userName\": \"Bruno Lima\", \"chat_token\": \"chat-1-2\"}}";
    /**
     * A friend request payload, whose action is a person id rather than a chat token.
     */
    private static final String FRIEND_REQUEST = "{\"type\": \"FRIEND_REQUEST_RECEIVED\", \"action\": \"3\", \"alert\": \"Carla quer falar com você\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Started services are cleared so each test's getNextStartedService check sees only what
        // its own pushes started.
        shadowOf(app).clearStartedServices();
    }

    private void gcm(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        Robolectric.setupService(ObmebexGcmPushReceiver.class).onMessageReceived("sender", bundle);
    }

    private void parse(String data) {
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        // sendBroadcast only queues delivery, so idling the main looper runs the receiver before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened(Notification notification) {
        // This is the intent a tap on the notification would start, read back through the
        // PendingIntent's shadow.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void gcmPushesPostOneNotificationPerTypeOrChat() {
        gcm(MESSAGE);
        // A message notification's id is built from the digits of its chat token: chat-1-2 gives
        // 12, so each chat gets its own notification.
        Notification message = shadowOf(notifications).getNotification(12);
        assertEquals("Nova mensagem", shadowOf(message).getContentTitle().toString());
        assertEquals("Oi, Ana", shadowOf(message).getContentText().toString());
        assertEquals(ChatActivity_.class.getName(), opened(message).getComponent().getClassName());
        assertEquals("Bruno Lima", ((PersonWrapper) opened(message).getSerializableExtra("wrapper")).get().name);
        assertTrue(NotificationHolder.hasNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, "chat-1-2"));

        gcm(FRIEND_REQUEST);
        // Other types use their ordinal plus one as the id, one notification per type. This id is
        // never 0, the id a token without digits takes.
        Notification request = shadowOf(notifications).getNotification(NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_RECEIVED.ordinal() + 1);
        assertEquals(HomeActivity_.class.getName(), opened(request).getComponent().getClassName());
        // This holds even though the push carried action 3, so a match for this type does not need
        // the same key.
        assertTrue(NotificationHolder.hasNotification(NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_RECEIVED, "any"));
        // A friend request push also starts GetChannelsIService.
        assertEquals(GetChannelsIService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void parsePushesPostAndSaveTheirNotification() {
        // The Parse path works the same way: chat-1-3 posts under id 13 and is kept in
        // NotificationHolder.
        parse(MESSAGE.replace("chat-1-2", "chat-1-3"));
        assertEquals("Oi, Ana", shadowOf(shadowOf(notifications).getNotification(13)).getContentText().toString());
        assertTrue(NotificationHolder.hasNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, "chat-1-3"));

        parse(FRIEND_REQUEST.replace("FRIEND_REQUEST_RECEIVED", "FRIEND_REQUEST_APPROVED"));
        Notification approved = shadowOf(notifications).getNotification(NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_APPROVED.ordinal() + 1);
        assertEquals("Solicitação de contato aceita", shadowOf(approved).getContentTitle().toString());
    }

    @Test
    public void aChatTokenWithoutDigitsTakesId0AndItsChatClearsIt() {
        String noDigits = MESSAGE.replace("chat-1-2", "chat-a-b");
        gcm(noDigits);
        Notification message = shadowOf(notifications).getNotification(0);
        assertTrue(NotificationHolder.hasNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, "chat-a-b"));
        // Building the chat from that notification's intent and then destroying it removes
        // notification 0.
        Robolectric.buildActivity(ChatActivity_.class, opened(message)).setup().destroy();
        assertNull(shadowOf(notifications).getNotification(0));

        parse(noDigits);
        // Once cleared, the same push can post again under id 0.
        assertEquals("Oi, Ana", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    }

    @Test
    public void malformedPushesPostNothing() {
        // Four bad inputs: truncated JSON, an unknown type, a message with no sender, and null
        // data. None of them may post, be remembered or start a service.
        gcm("{\"type\": \"MESSAGE\", \"action\": \"chat-7-8\"");
        gcm("{\"type\": \"PARTY\", \"action\": \"9\", \"alert\": \"?\"}");
        parse("{\"type\": \"MESSAGE\", \"action\": \"chat-7-8\", \"alert\": \"no sender\"}");
        gcm(null);
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(NotificationHolder.hasNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, "chat-7-8"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}

package com.obmebex.app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obmebex.app.api.payloads.UserPayload;
import com.obmebex.app.internal.HomeActivity_;
import com.obmebex.app.internal.messages.ChatActivity_;
import com.obmebex.app.values.wrappers.PersonWrapper;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push's data: {"type": a NOTIFICATION_TYPE name, "action", "alert"}, and for a MESSAGE the
 * sending user as "sender" (a UserPayload whose chat_token is the action).
 */
public class Push {

    public final NotificationHolder.NOTIFICATION_TYPE type;
    public final String action;
    public final String message;
    private final String sender;

    /**
     * From Parse's push intent.
     */
    public Push(Intent intent) throws JSONException {
        this(intent.getStringExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA));
    }

    /**
     * From a GCM message's data, which holds the same JSON under "data".
     */
    public Push(Bundle data) throws JSONException {
        this(data.getString("data"));
    }

    private Push(String data) throws JSONException {
        if (data == null) throw new JSONException("no push data");
        JSONObject json = new JSONObject(data);
        type = typeNamed(json.getString("type"));
        action = json.getString("action");
        message = json.getString("alert");
        sender = type == NotificationHolder.NOTIFICATION_TYPE.MESSAGE ? json.getJSONObject("sender").toString() : null;
    }

    private static NotificationHolder.NOTIFICATION_TYPE typeNamed(String name) throws JSONException {
        for (NotificationHolder.NOTIFICATION_TYPE type : NotificationHolder.NOTIFICATION_TYPE.values()) {
            if (type.name().equals(name)) return type;
        }
        throw new JSONException("unknown push type " + name);
    }

    public String title() {
        switch (type) {
            case MESSAGE: return "Nova mensagem";
            case FRIEND_REQUEST_RECEIVED: return "Nova solicitação de contato";
            default: return "Solicitação de contato aceita";
        }
    }

    /**
     * Opens the chat with the sender for a message, else the app's start screen.
     */
    public PendingIntent intent(Context context) {
        Intent intent = sender != null ?
                ChatActivity_.intent(context).wrapper(new PersonWrapper(new Gson().fromJson(sender, UserPayload.class).toPerson())).get()
                : HomeActivity_.intent(context).get();
        return PendingIntent.getActivity(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

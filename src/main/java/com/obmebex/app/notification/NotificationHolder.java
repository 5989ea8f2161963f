package com.obmebex.app.notification;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The notifications that are pending, by type. Messages are kept per chat (their action is the
 * chat token); every other type is cleared whole, whatever action is given.
 */
public class NotificationHolder {

    public enum NOTIFICATION_TYPE {
        MESSAGE,
        FRIEND_REQUEST_RECEIVED,
        FRIEND_REQUEST_APPROVED
    }

    private static final Map<NOTIFICATION_TYPE, Set<String>> pending = new EnumMap<>(NOTIFICATION_TYPE.class);

    public static synchronized void saveNotification(NOTIFICATION_TYPE type, String action) {
        if (!pending.containsKey(type)) pending.put(type, new HashSet<String>());
        pending.get(type).add(action);
    }

    public static synchronized void removeNotification(NOTIFICATION_TYPE type, String action) {
        if (type == NOTIFICATION_TYPE.MESSAGE) {
            if (pending.containsKey(type)) pending.get(type).remove(action);
        } else {
            pending.remove(type);
        }
    }

    public static synchronized boolean hasNotification(NOTIFICATION_TYPE type, String action) {
        return pending.containsKey(type) && (type != NOTIFICATION_TYPE.MESSAGE ? !pending.get(type).isEmpty() : pending.get(type).contains(action));
    }
}

// Stand-in for firebase-messaging's RemoteMessage: a push message read from the extras of the
// intent that delivers it ("from", the notification's "gcm.notification.title"/"...body", and
// every other string extra as the data payload).
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        from = b.getString("from");
        String title = b.getString("gcm.notification.title");
        String body = b.getString("gcm.notification.body");
        notification = title == null && body == null ? null : new Notification();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() { return from; }
    public Notification getNotification() { return notification; }
    public Map<String, String> getData() { return data; }

    /**
     * Unlike Firebase's, this Notification keeps neither title nor body and has no getTitle or
     * getBody.
     */
    public static class Notification {
    }
}

/* Stand-in for Firebase (not served here): no Google services are reached. */
package com.google.firebase.messaging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A push message: who sent it, its data and, when it has one, its notification's body. */
public class RemoteMessage implements Serializable {
    private final String from;
    private final HashMap<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, String body) {
        this.from = from;
        this.data = new HashMap<>(data);
        this.notification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification implements Serializable {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

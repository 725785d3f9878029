/* Stand-in for Firebase Cloud Messaging's RemoteMessage, built from a delivered message intent's extras.
 * Extras keys read: "gcm.notification.title" (notification title), "gcm.notification.body" (notification
 * body); a message with neither carries no notification. */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";

    private final Notification mNotification;

    public RemoteMessage(Bundle extras) {
        String title = extras != null ? extras.getString(KEY_TITLE) : null;
        String body = extras != null ? extras.getString(KEY_BODY) : null;
        mNotification = (title != null || body != null) ? new Notification(title, body) : null;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}

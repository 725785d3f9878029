/* Stand-in for Google Cloud Messaging's client, GoogleCloudMessaging:
 * the instance and the message type of a received GCM intent. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /** The "message_type" extra; a plain message carries none and is of type "gcm". */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}

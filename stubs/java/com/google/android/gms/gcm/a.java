/* Stand-in for Google Cloud Messaging's client (obfuscated com.google.android.gms.gcm.a, GoogleCloudMessaging):
 * the instance and the message type of a received GCM intent. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class a {
    private static a sInstance;

    public static synchronized a a(Context context) {
        if (sInstance == null) {
            sInstance = new a();
        }
        return sInstance;
    }

    /** The "message_type" extra; a plain message carries none and is of type "gcm". */
    public String a(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}

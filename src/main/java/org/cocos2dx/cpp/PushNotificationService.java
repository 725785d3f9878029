/*
 * Receives Firebase Cloud Messaging callbacks and forwards new tokens and incoming notifications
 * to static members of neon.
 */
package org.cocos2dx.cpp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String aToken) {
        // Keeps the token in neon's static field and also passes it, with this service as context,
        // to storeRegistrationId.
        neon.m_RegisterId = aToken;
        neon.storeRegistrationId(this, aToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage aRemoteMessage) {
        RemoteMessage.Notification notification = aRemoteMessage.getNotification();
        // Data-only messages carry no notification payload, so they are dropped here.
        if (notification != null) {
            neon.showLocalNotification(notification.getTitle(), notification.getBody(), 0, NotificationChannelType.TAPJOY);
        }
    }
}

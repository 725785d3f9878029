/*
 * Receives the alarms that neon.showLocalNotification sets and posts their notification. The
 * extras notification_id, title and message come from neon.createPendingIntent; the notification
 * goes on the channel whose id matches, and tapping it opens neon.
 */
package org.cocos2dx.cpp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralterel.game2.padp.etg.R;

public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * Each channel type has one fixed notification id, so a new alarm of a type replaces the
     * earlier one.
     */
    private static final int kNotificationIdBase = 1000;

    public static String ToChannelId(NotificationChannelType type) {
        return "channel_" + type.name().toLowerCase();
    }

    public static int ToNotificationId(NotificationChannelType type) {
        return kNotificationIdBase + type.ordinal();
    }

    /**
     * Ids that no channel type owns, such as the alarm codes of the body-only form, go on the
     * RECOVERY channel.
     */
    private static NotificationChannelType ToChannelType(int notificationId) {
        for (NotificationChannelType type : NotificationChannelType.values()) {
            if (ToNotificationId(type) == notificationId) {
                return type;
            }
        }
        return NotificationChannelType.RECOVERY;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        if (title == null) {
            title = context.getString(R.string.app_name);
        }

        Intent launchIntent = new Intent(context, neon.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ToChannelId(ToChannelType(notificationId)))
                .setSmallIcon(R.drawable.small_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}

/*
 * Checks push-message handling under Robolectric. A GCM receive broadcast must start
 * GcmIntentService, which then posts a notification and releases its wake lock. Error message
 * types post their own texts, and any other type posts none. A Firebase messaging event that has a
 * notification title and body must schedule an alarm for the TAPJOY notification id. deliverGcm
 * drives each GCM case end to end and hands back the notification posted under the given id, so
 * the tests only check its content.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralterel.game2.padp.etg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * A null messageType leaves the "message_type" extra out, which is the plain-message case. The
     * result is null when nothing was posted under notificationId.
     */
    private Notification deliverGcm(String messageType, int notificationId) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "hello");
        if (messageType != null) {
            message.putExtra("message_type", messageType);
        }
        app.sendBroadcast(message);
        // The broadcast is only queued until the main looper runs, so the receiver would not yet
        // have started the service when getNextStartedService is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the service's work on this thread, so it has
        // finished before the wake-lock check below.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // The most recent wake lock, presumably taken when the message arrived, must be released
        // once handling ends.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return shadowOf(manager).getNotification(notificationId);
    }

    @Test
    public void gcmMessagePostsNotificationAndReleasesWakeLock() {
        // A typeless message is expected under the id R.string.app_name rather than
        // GcmIntentService.NOTIFICATION_ID.
        Notification notification = deliverGcm(null, R.string.app_name);
        assertEquals("hello", shadowOf(notification).getContentText());
    }

    @Test
    public void errorTypesPostOwnTextAndOtherTypesNone() {
        assertTrue(shadowOf(deliverGcm("send_error", GcmIntentService.NOTIFICATION_ID))
                .getContentText().toString().startsWith("Send error: "));
        assertTrue(shadowOf(deliverGcm("deleted_messages", GcmIntentService.NOTIFICATION_ID))
                .getContentText().toString().startsWith("Deleted messages on server: "));
        // This clears the two error notifications posted above, so the size check afterwards sees
        // only what the "other" type posts.
        manager.cancelAll();
        assertNull(deliverGcm("other", GcmIntentService.NOTIFICATION_ID));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void firebaseNotificationSchedulesTapjoyNotification() {
        Engine.reset();
        Robolectric.buildActivity(neon.class, new Intent(Intent.ACTION_MAIN)).create().start().resume();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT");
        Robolectric.buildService(PushNotificationService.class, event.putExtra("gcm.notification.title", "Title")
                .putExtra("gcm.notification.body", "Body")).create().startCommand(0, 1);
        // The alarm's PendingIntent is unwrapped to the intent it will fire, whose extras carry
        // the notification id, title and message.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.ToNotificationId(NotificationChannelType.TAPJOY), alarm.getIntExtra("notification_id", 0));
        assertEquals("Title", alarm.getStringExtra("title"));
        assertEquals("Body", alarm.getStringExtra("message"));
        // This event carries only "from" and no notification title or body, and the test expects
        // no alarm to follow it.
        Robolectric.buildService(PushNotificationService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "x")).create().startCommand(0, 2);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}

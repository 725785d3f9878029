/*
 * Schedules one titled notification on the LOGIN channel and one body-only notification with code
 * 7. It fires every scheduled alarm and checks what LocalNotificationReceiver posts for each. It
 * then schedules code 7 again and checks that cancelling it leaves no alarm and no notification.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void alarmPostsNotificationOnItsChannelAndCancelRemovesIt() {
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        neon.showLocalNotification("Login bonus", "Come back", 3600, NotificationChannelType.LOGIN);
        ShadowAlarmManager.ScheduledAlarm login = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, login.type);
        // The delay is given in seconds, so 3600 becomes 3600000 ms ahead, checked within one
        // second.
        assertEquals(3600_000, login.triggerAtTime - SystemClock.elapsedRealtime(), 1000);
        // The body-only form carries no title, so the receiver uses app_name; 7 matches no
        // channel's id, since those are 1000 plus an ordinal, so it goes on the recovery channel.
        neon.showLocalNotification("Stamina full", 60, 7);

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Idling the main looper lets the broadcasts from the fired alarms reach the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(LocalNotificationReceiver.ToNotificationId(NotificationChannelType.LOGIN));
        assertEquals("Login bonus", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_login", posted.getChannelId());
        Notification bodyOnly = shadowOf(notifications).getNotification(7);
        assertEquals(activity.getString(com.ralterel.game2.padp.etg.R.string.app_name), bodyOnly.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("channel_recovery", bodyOnly.getChannelId());

        // Scheduled again before the cancel, so the cancel has a pending alarm to remove; the
        // check that follows expects no notification at all, the LOGIN one included.
        neon.showLocalNotification("Stamina full", 60, 7);
        neon.cancelLocalNotification(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }
}

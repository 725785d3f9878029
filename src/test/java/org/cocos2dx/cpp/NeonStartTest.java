/*
 * Checks that a normal launch through resume starts the engine, leaves no purchase setup busy, and
 * creates one notification channel for each NotificationChannelType. Each channel is looked up by
 * the id that LocalNotificationReceiver.ToChannelId gives its type. The count of three ties the
 * test to that enum having three values.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class NeonStartTest {

    @Test
    public void launchInitialisesEngineControllerAndChannels() {
        Engine.reset();
        neon activity = Robolectric.buildActivity(neon.class, new Intent(Intent.ACTION_MAIN))
                .create().start().resume().get();

        assertTrue(Engine.calls.contains("initCricket"));
        // Busy is false after resume, so the launch leaves no purchase setup pending.
        assertFalse(neon.PurchaseIsInitializeBusy());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, manager.getNotificationChannels().size());
        for (NotificationChannelType type : NotificationChannelType.values()) {
            assertTrue(manager.getNotificationChannel(LocalNotificationReceiver.ToChannelId(type)) != null);
        }
    }
}

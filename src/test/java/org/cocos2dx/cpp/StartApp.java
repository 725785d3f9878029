package org.cocos2dx.cpp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;

/**
 * The start: launches neon as Android launches it (a launch intent, then create, start, resume)
 * with the engine stand-in in place, and prints that the app is up. Surefire runs it only when
 * asked by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        neon activity = Robolectric.buildActivity(neon.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .create().start().resume().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("neon is up: resumed=" + !activity.isFinishing());
        System.out.println("purchase controller: initialize busy=" + neon.PurchaseIsInitializeBusy());
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            System.out.println("notification channel: " + channel.getId() + " (" + channel.getName() + ")");
        }
        System.out.println("engine received: " + Engine.calls);
    }
}

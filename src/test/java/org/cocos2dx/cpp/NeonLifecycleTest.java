/*
 * Follows neon through its lifecycle. A deep link is passed to the game both at launch and through
 * new intents, and notification permission is requested at creation. An unlock broadcast resumes
 * the game only between resume and pause, and destroy shuts the engine down and drops the purchase
 * controller. Engine.calls holds the text of each call the activity makes into the game, and the
 * tests search it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class NeonLifecycleTest {

    @Test
    public void linkResolvesToNeonAndLaunchAndNewUriHandQueryToGameAndAskNotificationPermission() {
        Engine.reset();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("etg://open?invite=42"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager shows that the manifest's browsable filter routes
        // the etg scheme to neon.
        assertEquals(neon.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<neon> controller = Robolectric.buildActivity(neon.class, link).create();
        // The callback text is the full URI, a comma, and then the query string alone.
        assertTrue(Engine.calls.contains("urlSchemeCallback:etg://open?invite=42,invite=42"));
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        // A link with no query adds no urlSchemeCallback, so the count of two below is the launch
        // link plus the gift link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("etg://open")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("etg://gift?code=7")));
        assertEquals(2, Engine.calls.stream().filter(c -> c.startsWith("urlSchemeCallback")).count());
        assertTrue(Engine.calls.contains("urlSchemeCallback:etg://gift?code=7,code=7"));
    }

    @Test
    public void unlockResumesGameWhileResumedAndDestroyEndsEngine() {
        Engine.reset();
        Application app = RuntimeEnvironment.getApplication();
        // With the keyguard locked at launch, resume() does not resume the game; only the
        // user-present broadcast does.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ActivityController<neon> controller = Robolectric.buildActivity(neon.class).create().start().resume();
        neon activity = controller.get();
        assertFalse(activity.isGameResumed());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isGameResumed());

        controller.pause();
        // Pause unregisters the receiver, so the same broadcast sent afterwards must leave the
        // game paused.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isGameResumed());

        controller.stop().destroy();
        assertTrue(Engine.calls.contains("destroyCricket"));
        // After destroy the purchase controller is gone, so this static call throws
        // NullPointerException; returning normally means the controller was kept.
        try {
            neon.PurchaseIsInitializeBusy();
            throw new AssertionError("purchase controller kept");
        } catch (NullPointerException expected) {
        }
    }
}

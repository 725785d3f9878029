/*
 * Checks the advertising id and the push registration id that neon exposes statically. The ad id
 * arrives asynchronously, so that test polls with idleUntil. The push token is stored in the
 * Cocos2dxActivity preferences together with an appVersion value, and it is read back on the next
 * activity start only while that version matches.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NeonIdsTest {

    /**
     * Alternates draining the main looper and sleeping 10 ms for up to 500 rounds, about 5 s, and
     * stops early once done holds. It never fails by itself, so the caller asserts afterwards to
     * report a timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void adIdArrivesAfterLookup() throws Exception {
        neon activity = Robolectric.buildActivity(neon.class).create().start().resume().get();
        // The id is fetched from the same client directly, so the test compares against whatever
        // id the environment returns rather than a fixed value.
        String expected = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        idleUntil(() -> expected.equals(neon.getAdID()));
        assertEquals(expected, neon.getAdID());
    }

    @Test
    public void pushTokenIsKeptAndReadBackOnNextStartForSameAppVersion() {
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", neon.getRegistID());

        // Clearing the in-memory id means the next start can pass only by reading the token back
        // from storage.
        neon.m_RegisterId = "";
        Robolectric.buildActivity(neon.class).create().start();
        assertEquals("fcm-token-1", neon.getRegistID());

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Cocos2dxActivity", Context.MODE_PRIVATE);
        // A stored appVersion that differs from the running app makes the saved token count as
        // stale, so the next start yields an empty id.
        prefs.edit().putInt("appVersion", 2).commit();
        Robolectric.buildActivity(neon.class).create().start();
        assertEquals("", neon.getRegistID());
    }
}

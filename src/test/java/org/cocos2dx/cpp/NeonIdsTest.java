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

@RunWith(RobolectricTestRunner.class)
public class NeonIdsTest {

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void adIdArrivesAfterLookup() throws Exception {
        neon activity = Robolectric.buildActivity(neon.class).create().start().resume().get();
        String expected = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        idleUntil(() -> expected.equals(neon.getAdID()));
        assertEquals(expected, neon.getAdID());
    }

    @Test
    public void startStoresRegistrationIdWithAppVersion() throws Exception {
        neon activity = Robolectric.buildActivity(neon.class).create().start().resume().get();
        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxActivity", Context.MODE_PRIVATE);
        idleUntil(() -> activity.registtask == null);
        assertEquals(neon.getRegistID(), prefs.getString(neon.PROPERTY_REG_ID, null));
        assertEquals(1, prefs.getInt("appVersion", 0));
    }
}

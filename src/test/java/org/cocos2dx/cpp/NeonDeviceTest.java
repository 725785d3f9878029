/*
 * Exercises neon's static device queries against Robolectric shadows: the identifier fallback,
 * build facts, root detection from build tags, screen lock, mute, vibration and the clipboard.
 * Each test creates a neon activity before it calls the static methods. Shadow state is changed
 * between calls, so each query is seen reading current state rather than a value cached when the
 * activity was created.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NeonDeviceTest {

    @Test
    public void deviceIdFallsBackToAndroidIdAndIsEmptyWhenRefused() {
        // The id is taken from telephony while one is set, then from the secure ANDROID_ID
        // setting, and is empty once READ_PHONE_STATE is refused.
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("356938035643809");
        assertEquals("356938035643809", neon.getDeviceID());
        telephony.setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", neon.getDeviceID());
        // With the permission refused the result is empty even though ANDROID_ID is still set, so
        // the refusal wins over the stored Android id.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", neon.getDeviceID());
    }

    @Test
    public void deviceFacts() {
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setDevice("shiba");
        ShadowBuild.setBrand("google");
        ShadowBuild.setVersionRelease("15");
        assertEquals("Pixel 8", neon.getModelName());
        assertEquals("shiba", neon.getDeviceName());
        assertEquals("google", neon.getBrandName());
        assertEquals("15", neon.getOSVersion());
        // The SDK level is not set by this test; it comes from the Robolectric runtime, so this
        // line ties the test to an SDK 35 configuration.
        assertEquals(35, neon.getSdkVersion());
        // Root is judged here from the build tags alone: release-keys reads as not rooted, and
        // test-keys reads as rooted.
        ShadowBuild.setTags("release-keys");
        assertFalse(neon.isDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(neon.isDeviceRooted());

        // Screen lock follows the keyguard's restricted input mode, which is false until the
        // shadow sets it.
        assertFalse(neon.isScreenLock());
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        assertTrue(neon.isScreenLock());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A music stream volume of 0 counts as mute and 5 does not, so only the music stream is
        // looked at.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertTrue(neon.isSoundMute());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertFalse(neon.isSoundMute());
        // The vibrator shadow records the requested duration, so 250 ms must reach it unchanged.
        neon.requestVibration(250);
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void clipboardRoundTrip() {
        // The activity is not kept; creating one is enough for the static clipboard calls, and an
        // empty clipboard reads as an empty string rather than null.
        Robolectric.buildActivity(neon.class).create();
        assertEquals("", neon.getClipboardText());
        neon.setClipboardText("FRIEND-1234");
        assertEquals("FRIEND-1234", neon.getClipboardText());
    }
}

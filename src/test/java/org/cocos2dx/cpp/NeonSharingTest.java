/*
 * Checks neon.shareContent. Text-only and media shares both start a chooser for a result. The
 * target picked through the chooser's result IntentSender reaches the game as that target's class
 * name, and a cancelled chooser reports onSharingCanceled. Files are shared as content URIs under
 * the app's provider, with read permission granted.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class NeonSharingTest {

    @Test
    public void chosenTargetReachesGameAndCancelToo() throws Exception {
        Engine.reset();
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        neon.shareContent("Share", "I cleared stage 3");
        // The chooser wraps the send intent in EXTRA_INTENT, which is read back below.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("I cleared stage 3", send.getStringExtra(Intent.EXTRA_TEXT));

        // The picked component is sent through the chooser's result sender and the looper is idled
        // before the OK result arrives, so the completion call can name the class.
        IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class);
        sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.ShareActivity")), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(Engine.calls.contains("onSharingCompleted:com.example.chat.ShareActivity"));

        neon.shareContent("Share", "again");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancel produces onSharingCanceled with 35 as its argument; the test does not pass that
        // number in.
        assertTrue(Engine.calls.contains("onSharingCanceled:35"));
    }

    @Test
    public void mediaIsSharedAsReadableContentUri() throws Exception {
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        File image = new File(activity.getFilesDir(), "shot.png");
        image.createNewFile();
        // Passing a path attaches the file as a stream; a file under getFilesDir maps to the
        // provider's files/ path under the same name.
        neon.shareContent("Share", "My team", image.getPath());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(1, started.requestCode);
        assertEquals(Uri.parse("content://com.ralterel.game2.padp.etg.provider/files/shot.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("image/*", send.getType());
        // Without the read-grant flag, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

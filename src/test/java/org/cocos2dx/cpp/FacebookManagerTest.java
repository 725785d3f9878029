/*
 * Drives FacebookManager against a started neon activity and reads the results it reports to the
 * engine from Engine.calls, filtered by prefix. Each test resets Engine, builds a new activity and
 * calls OnCreate. idle runs the main-looper work posted after each step. Profile pictures are
 * fetched from a local HttpServer whose address is set through c_2.setPictureAddress.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.d.a.a.c_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    private final FacebookManager facebook = FacebookManager.getInstance();
    private neon activity;

    @Before
    public void setUp() {
        Engine.reset();
        activity = Robolectric.buildActivity(neon.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        facebook.OnCreate(activity);
        idle();
    }

    @Test
    public void startupSignsInAndReportsProfileId() {
        facebook.StartupFacebook(activity);
        idle();
        List<String> startup = calls("FacebookStartup");
        assertEquals(1, startup.size());
        // Startup reports a numeric id followed by ",0", for example
        // FacebookStartupResultCallbackJNI:123,0.
        assertTrue(startup.get(0), startup.get(0).matches("FacebookStartupResultCallbackJNI:\\d+,0"));
    }

    @Test
    public void signsInThenPostsTextAndAssetPhoto() {
        // A text post and a post with an asset image path each report 0; a null message reports 1.
        facebook.StartFacebook(activity, "hello", "");
        idle();
        facebook.StartFacebook(activity, "photo", "images/android-logo-mask.png");
        idle();
        facebook.StartFacebook(activity, null, "");
        idle();
        assertEquals(Arrays.asList("MessageToFacebookResultCallbackJNI:0", "MessageToFacebookResultCallbackJNI:0",
                "MessageToFacebookResultCallbackJNI:1"), calls("MessageTo"));
    }

    @Test
    public void getPictureSavesFriendPictureOnceSignedIn() throws Exception {
        // This request comes before StartupFacebook has signed in; it is the one that reports 1,
        // first in the expected list.
        facebook.GetPicture(activity, "42", "friend.png", 1);
        byte[] png;
        try (InputStream in = activity.getAssets().open("webkit/android-weberror.png")) {
            png = in.readAllBytes();
        }
        List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Any path starting with /7/ gets a 404 with no body, since length -1 means no body;
            // every other id gets the PNG.
            boolean known = !asked.get(asked.size() - 1).startsWith("/7/");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? png.length : -1);
            exchange.getResponseBody().write(known ? png : new byte[0]);
            exchange.close();
        });
        server.start();
        try {
            c_2.setPictureAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            facebook.StartupFacebook(activity);
            idle();
            facebook.GetPicture(activity, "42", "friend.png", 1);
            // The last argument picks the size: 1 gives type=small for id 42, 0 gives type=normal
            // for id 43, and 2 gives type=large for id 7.
            facebook.GetPicture(activity, "43", "pal.png", 0);
            // Waits for three results, the early failure and the two downloads, before asking for
            // the 404 picture, so that its result comes last.
            awaitCalls(3);
            facebook.GetPicture(activity, "7", "other.png", 2);
            awaitCalls(4);
        } finally {
            server.stop(0);
        }
        String result = "FacebookGetProfileImageResultCallbackJNI:";
        // The missing picture reports 2, and both downloads report 0 and leave non-empty files in
        // the files directory.
        assertEquals(Arrays.asList(result + 1, result + 0, result + 0, result + 2), calls("FacebookGetProfileImage"));
        assertEquals(new HashSet<String>(Arrays.asList("/42/picture?type=small", "/43/picture?type=normal",
                "/7/picture?type=large")), new HashSet<String>(asked));
        assertTrue(new File(activity.getFilesDir(), "friend.png").length() > 0);
        assertTrue(new File(activity.getFilesDir(), "pal.png").length() > 0);
    }

    /**
     * Polls at most 1000 times, 10 ms apart, so about ten seconds; it returns without failing if
     * the count is never reached.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && calls("FacebookGetProfileImage").size() < count; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Keeps matching calls in the order the engine received them.
     */
    private static List<String> calls(String prefix) {
        List<String> found = new ArrayList<String>();
        for (String call : Engine.calls) {
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

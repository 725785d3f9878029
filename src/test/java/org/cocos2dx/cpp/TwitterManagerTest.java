/*
 * Checks TwitterManager's image download and its service error-code mapping. Each test runs
 * against a local HTTP server on a free loopback port, which serves a 3×2 PNG and a text body that
 * is not an image. The blocking DownloadImage overload returns a code, which is compared with
 * Engine's download codes. The listener overload reports through onSucceeded/onFailed, and the
 * test polls for those results while idling the main looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class TwitterManagerTest {

    private HttpServer server;
    private String base;
    private neon activity;

    /**
     * Each request to path gets status 200 with the whole body, and the response length is sent as
     * body.length.
     */
    private void serve(String path, final byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Before
    public void setUp() throws Exception {
        // Reset runs before the activity is built, so the download codes compared below are
        // Engine's defaults (1 to 4).
        Engine.reset();
        // The activity is only created; its files directory is where the test looks for the saved
        // image.
        activity = Robolectric.buildActivity(neon.class, new Intent(Intent.ACTION_MAIN)).create().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 bitmap is used so that reading width 3 back proves the written file decodes to
        // this image.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/icon.png", png.toByteArray());
        serve("/text", "not an image".getBytes("UTF-8"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadImageWritesPngOrReportsError() {
        TwitterManager manager = TwitterManager.getInstance();
        assertEquals(Engine.downloadSuccess, manager.DownloadImage(base + "/icon.png", "icon.png"));
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "icon.png").getPath());
        assertEquals(3, saved.getWidth());
        // The "missing" folder does not exist under the files directory, so saving fails and
        // FileNotFound is expected even though the download works.
        assertEquals(Engine.downloadFileNotFound, manager.DownloadImage(base + "/icon.png", "missing/icon.png"));
        // Names under .invalid never resolve, so the request fails before any response and the
        // network error code is expected.
        assertEquals(Engine.downloadNetworkError, manager.DownloadImage("http://images.invalid/icon.png", "icon.png"));
        // With invalid image data disallowed, decoding the text body fails instead of yielding a
        // bitmap, which should give the unknown error code.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals(Engine.downloadUnknownError, manager.DownloadImage(base + "/text", "text.png"));
    }

    @Test
    public void downloadImageListenerReportsUserAndCode() throws Exception {
        final StringBuilder result = new StringBuilder();
        TwitterManager.ImageDownloadListener listener = new TwitterManager.ImageDownloadListener() {
            public void onSucceeded(long aUser) {
                result.append("ok:").append(aUser).append(' ');
            }

            public void onFailed(long aUser, int code) {
                result.append("failed:").append(aUser).append(',').append(code).append(' ');
            }
        };
        TwitterManager.getInstance().DownloadImage(7L, base + "/icon.png", "icon.png", listener);
        TwitterManager.getInstance().DownloadImage(8L, base + "/icon.png", "missing/icon.png", listener);
        // The loop polls until two space-ended results exist, for at most 500 rounds of 10 ms
        // (about 5 s). "ok:7 " splits into 1 part, and "ok:7 failed:8,3 " splits into 2. An empty
        // builder also splits into 1 part, so the loop keeps waiting.
        for (int i = 0; i < 500 && result.toString().split(" ").length < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checking with contains accepts the two callbacks in either order.
        assertTrue(result.toString().contains("ok:7 "));
        assertTrue(result.toString().contains("failed:8," + Engine.downloadFileNotFound + " "));
    }

    @Test
    public void convertErrorCodeMapsServiceErrors() {
        int[] granted = {32, 64, 135, 215, 231};
        int[] connected = {34, 88, 92, 185, 187};
        for (int code : granted) {
            assertEquals(Engine.resultGrantedError, TwitterManager.ConvertErrorCode(code));
        }
        for (int code : connected) {
            assertEquals(Engine.resultConnectedError, TwitterManager.ConvertErrorCode(code));
        }
        // Codes 50 and 63 both map to the suspended-account result, and 404, which is in no list,
        // falls back to the unknown error.
        assertEquals(Engine.resultSuspendedAccountError, TwitterManager.ConvertErrorCode(50));
        assertEquals(Engine.resultSuspendedAccountError, TwitterManager.ConvertErrorCode(63));
        assertEquals(Engine.resultUnknownError, TwitterManager.ConvertErrorCode(404));
    }
}

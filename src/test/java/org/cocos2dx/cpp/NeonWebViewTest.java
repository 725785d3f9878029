/*
 * Drives neon's static web view calls from the game side and checks the WebView they add to the
 * activity's content view. It covers the URL, script, JavaScript interface, margins and
 * visibility, then history kept across save and restore, then back-key handling. The effects show
 * only after the main looper is idled, so each batch of calls is followed by idle() before the
 * view is inspected.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class NeonWebViewTest {

    @Test
    public void gameDrivesWebViewAndBackKeyPopsItsScene() {
        Engine.reset();
        ActivityController<neon> controller = Robolectric.buildActivity(neon.class).create().start().resume();
        neon activity = controller.get();
        neon.createWebView();
        neon.loadUrlWebView("http://127.0.0.1/news");
        neon.evaluateJS_WebView("refresh()");
        // The test only checks that the Cocos2dx interface is attached after this call with 77.
        neon.setJavascriptIfWebView(77);
        neon.setRectWebView(10, 20, 30, 40);
        neon.setVisibilityWebView(false);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/news", shadow.getLastLoadedUrl());
        assertEquals("refresh()", shadow.getLastEvaluatedJavascript());
        assertNotNull(shadow.getJavascriptInterface("Cocos2dx"));
        // Only topMargin is checked; 20 is the second argument given to setRectWebView.
        assertEquals(20, ((ViewGroup.MarginLayoutParams) web.getLayoutParams()).topMargin);
        assertEquals(View.GONE, web.getVisibility());

        // The entry pushed before saving survives, while the one pushed after saving is dropped by
        // the restore, so the current item returns to /news.
        shadow.pushEntryToHistory("http://127.0.0.1/news");
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        shadow.pushEntryToHistory("http://127.0.0.1/other");
        controller.restoreInstanceState(state);
        assertEquals("http://127.0.0.1/news", web.copyBackForwardList().getCurrentItem().getUrl());

        // Back while the web view exists is sent to the game as one scene pop, and onKeyUp returns
        // false.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, Engine.calls.stream().filter("webviewScenePop"::equals).count());

        neon.destroyWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getParent());
        // After destroy the view is detached and back no longer sends a pop, so the count stays at
        // one.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, Engine.calls.stream().filter("webviewScenePop"::equals).count());
    }

    /**
     * Returns the first WebView among the direct children of the content view, or null; nested
     * views are not searched.
     */
    private static WebView findWebView(neon activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebView) {
                return (WebView) content.getChildAt(i);
            }
        }
        return null;
    }
}

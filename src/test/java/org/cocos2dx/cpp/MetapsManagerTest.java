/*
 * Checks that MetapsManager passes events and purchases on to the Analytics recorder, and that it
 * reads its app id and debug flag from engine settings. The first test reads the tail of
 * Analytics' recorded lists, so entries logged earlier in the run do not matter. The second test
 * changes Engine's static user strings and debug mode between reads of the singleton, so each read
 * reflects the current settings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.metaps.analytics.Analytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class MetapsManagerTest {

    @Test
    public void eventsAndPurchasesReachAnalytics() {
        MetapsManager.trackEvent("Shop", "Open");
        MetapsManager.trackEvent("Shop", "Buy", 5);
        MetapsManager.trackPurchase("gem", "JPY", 120.0);
        List<Analytics.Event> events = Analytics.getEvents();
        // The two events are the last two recorded, so index size-2 is the one sent without a
        // value, and its value prints as null.
        Analytics.Event open = events.get(events.size() - 2);
        Analytics.Event buy = events.get(events.size() - 1);
        assertEquals("Shop/Open/null", open.category + "/" + open.action + "/" + open.value);
        assertEquals("Shop/Buy/5", buy.category + "/" + buy.action + "/" + buy.value);
        List<Analytics.Purchase> purchases = Analytics.getPurchases();
        Analytics.Purchase gem = purchases.get(purchases.size() - 1);
        assertEquals("gem/120.0/JPY", gem.productId + "/" + gem.price + "/" + gem.currency);
    }

    @Test
    public void appIdAndDebugComeFromGameSettings() {
        Engine.reset();
        Engine.userStrings.put(UserString.eStringIndex.nMetapsAppId, "app-7");
        assertEquals("app-7", MetapsManager.getInstance().getAppId());
        Engine.userStrings.remove(UserString.eStringIndex.nMetapsAppId);
        assertNull(MetapsManager.getInstance().getAppId());
        // Only debugMode 1 turns debug on; 2 and 0 both give false, so this is an equality test,
        // not a non-zero test.
        Engine.debugMode = 1;
        assertTrue(MetapsManager.getInstance().getDebugEnable());
        Engine.debugMode = 2;
        assertFalse(MetapsManager.getInstance().getDebugEnable());
        Engine.debugMode = 0;
        assertFalse(MetapsManager.getInstance().getDebugEnable());
    }
}

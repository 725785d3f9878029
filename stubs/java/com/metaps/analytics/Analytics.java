/* Stand-in for the Metaps analytics SDK's Analytics: keeps the tracked events and purchases in memory,
 * readable through getEvents() and getPurchases(). */
package com.metaps.analytics;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    public static final class Event {
        public final String category;
        public final String action;
        /** null when the event was tracked without a value. */
        public final Integer value;

        Event(String category, String action, Integer value) {
            this.category = category;
            this.action = action;
            this.value = value;
        }
    }

    public static final class Purchase {
        public final String productId;
        public final double price;
        public final String currency;

        Purchase(String productId, double price, String currency) {
            this.productId = productId;
            this.price = price;
            this.currency = currency;
        }
    }

    private static final List<Event> sEvents = new ArrayList<Event>();
    private static final List<Purchase> sPurchases = new ArrayList<Purchase>();

    public static synchronized void trackEvent(String category, String action) {
        sEvents.add(new Event(category, action, null));
    }

    public static synchronized void trackEvent(String category, String action, int value) {
        sEvents.add(new Event(category, action, value));
    }

    public static synchronized void trackPurchase(String productId, double price, String currency) {
        sPurchases.add(new Purchase(productId, price, currency));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(sEvents);
    }

    public static synchronized List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(sPurchases);
    }
}

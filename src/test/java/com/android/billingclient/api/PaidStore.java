package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test switches of the billing stand-in: pay, fail setup, read what the user owns. */
public class PaidStore {

    public static void set() {
        BillingClient.paid = true;
    }

    public static void failSetup() {
        BillingClient.unavailable = true;
    }

    public static void clear() {
        BillingClient.paid = false;
        BillingClient.unavailable = false;
        BillingClient.owned.clear();
    }

    /** Product ids owned as the given type ("inapp" or "subs"). */
    public static List<String> owned(String type) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<Purchase, String> e : BillingClient.owned.entrySet()) {
            if (e.getValue().equals(type)) {
                ids.add(e.getKey().getProducts().get(0));
            }
        }
        return ids;
    }
}

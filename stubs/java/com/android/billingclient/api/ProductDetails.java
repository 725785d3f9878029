/*
 * Stand-in for the Play Billing library's ProductDetails: a product with the id and type asked
 * for. A subscription has one offer; a one-time product has none (null, as in the library).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProductDetails {
    final String productId;
    final String productType;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            offers = new ArrayList<>();
            offers.add(new SubscriptionOfferDetails(UUID.randomUUID().toString()));
        } else {
            offers = null;
        }
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}

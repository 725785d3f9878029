/*
 * Stand-in for the Play Billing library's BillingClient. It answers as a store where nothing has
 * been paid: setup OK, product details for each product asked, and a purchase flow the user
 * cancels. Results reach the listeners later on the main looper, as from the real library.
 * Tests in this package may set paid: a flow then ends OK with a new purchase of its product,
 * which stays owned (listed by queryPurchasesAsync) until it is consumed. The store holds no key,
 * so such a purchase carries an empty signature. Tests may also set unavailable: setup then fails.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    /** Set by tests only: purchase flows succeed. */
    static boolean paid = false;
    /** Set by tests only: setup answers BILLING_UNAVAILABLE. */
    static boolean unavailable = false;
    /** Purchases the user owns and has not consumed, with their product type. */
    static final Map<Purchase, String> owned = new LinkedHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Unlike the real client, which reports ready only after setup completes, this one is
        // ready at once, before onBillingSetupFinished is delivered.
        ready = !unavailable;
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(code));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> details = new ArrayList<>();
        // Every requested product gets details, including ids the real store would not return.
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK),
                        new QueryProductDetailsResult(details));
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
            if (entry.getValue().equals(params.productType)) {
                purchases.add(entry.getKey());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases;
        // The ready state is not checked here, whereas the real library answers with an error when
        // the client is not connected.
        if (paid) {
            ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
            Purchase purchase = newPurchase(product.productId);
            owned.put(purchase, product.productType);
            result = new BillingResult(BillingResponseCode.OK);
            purchases = new ArrayList<>();
            purchases.add(purchase);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED);
            purchases = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        // The flow itself was shown.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        // An unknown token is still answered OK, where the real library reports the item as not
        // owned.
        for (Iterator<Purchase> it = owned.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(token)) {
                it.remove();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), token);
            }
        });
    }

    private Purchase newPurchase(String productId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("developerPayload", "");
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        /**
         * Unlike the real Builder, build never checks that a listener was set or that pending
         * purchases were enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }
}

/* Stand-in for the Play Billing library's ProductDetailsResponseListener. */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}

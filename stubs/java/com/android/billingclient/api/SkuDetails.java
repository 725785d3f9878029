/* Stand-in for the Play Billing library's SkuDetails: PurchaseStore only names the type. */
package com.android.billingclient.api;

public class SkuDetails {
}

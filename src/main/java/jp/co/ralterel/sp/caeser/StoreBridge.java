/*
 * Declares a store billing bridge: setters for the user, store, payload, product, receipt,
 * signature, token, order and purchase type, attaching to an Activity, connecting and
 * disconnecting, querying inventory, reading status and result codes, and handling an activity
 * result with a boolean reply.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.content.Intent;

public interface StoreBridge {
    boolean isReady();

    void setUserId(String userId);

    void setStoreName(String storeName);

    void setDeveloperPayload(String developerPayload);

    void setProductId(String productId);

    void setReceipt(String receipt);

    void setSignature(String signature);

    void setToken(String token);

    void setOrderId(String orderId);

    void setPurchaseType(String purchaseType);

    boolean isConnected();

    void attach(Activity activity);

    void connect();

    void disconnect();

    void queryInventory();

    int getStatusCode();

    int getResultCode();

    boolean handleActivityResult(int reqCode, int resultCode, Intent data);
}

/*
 * Defers a consume call through AsyncTaskCompat. doInBackground does nothing, so the only effect
 * is that onPostExecute, on the main looper, asks outer's billing client to consume the stored
 * purchase for productId. It passes a ConsumeCallback that carries this task's token and callback.
 */
package jp.co.ralterel.sp.caeser;

/**
 *課金アイテム消費タスク
 *
 *
 */

class ConsumeTask extends AsyncTaskCompat<Void, Void, Void> {
    final String productId;
    final PurchaseManager manager;
    final String purchaseToken;
    final PurchaseService.Callback callback;
    final PurchaseManager outer;

    ConsumeTask(PurchaseManager outer, String productId, PurchaseManager manager, String purchaseToken, PurchaseService.Callback callback) {
        this.outer = outer;
        this.productId = productId;
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... args) {
        return null ;
    }

    @Override
    protected void onPostExecute(Void result) {
        outer.billingClient.consumeAsync(outer.purchaseStore.getPurchase(productId), new ConsumeCallback(this));
    }
}

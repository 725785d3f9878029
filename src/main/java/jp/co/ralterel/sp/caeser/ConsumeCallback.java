/*
 * Bridges the billing client's consume listener back to PurchaseManager.handleConsumeResult,
 * supplying the token and callback held by the ConsumeTask that created it.
 */
package jp.co.ralterel.sp.caeser;

/**
 * 購入処理コールバック
 *
 *
 */
class ConsumeCallback implements BillingService.ConsumeListener {
    final ConsumeTask task;

    ConsumeCallback(ConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onConsumed(BillingResult2 result, BillingItem item) {
        task.manager.handleConsumeResult(item, result, task.purchaseToken, task.callback);
    }
}

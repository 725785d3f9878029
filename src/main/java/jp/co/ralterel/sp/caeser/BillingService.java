/*
 * Interface for a store billing backend. startSetup connects, queryInventoryAsync queries the
 * purchase list, the two launch...PurchaseFlow methods start a subscription or consumable
 * purchase, consumeAsync consumes an item and dispose ends the session. Results arrive
 * asynchronously through the nested listener types, most of which pair a BillingResult2 with the
 * affected item or list. handleActivityResult lets the hosting activity forward its activity
 * results. Each purchase flow takes a requestCode that the caller keeps distinct.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * 支払いサービス
 */
public interface BillingService {

    /**
     * セットアップ完了通知のリスナ
     */
    public interface SetupFinishedListener {
        void onSetupResult(BillingResult2 billingResult);
    }

    /**
     * セットアップの状態通知
     */
    public interface SetupListener {
        /**
         * Receives the billing library's own setup result type, whereas SetupFinishedListener
         * receives a BillingResult2.
         */
        void onSetupFinished(com.android.billingclient.api.ProductDetails result);
    }

    /**
     * 商品一覧通知のリスナ
     */
    public interface InventoryListener {
        /**
         * Called with the query's BillingResult2 and the PurchaseStore holding what was found.
         */
        void onInventoryQueried(BillingResult2 result, PurchaseStore productList);
    }

    /**
     * 課金一覧受信のコールバック
     */
    public interface InventoryCallback {
        /**
         * Success and failure arrive through separate methods, and onFailed carries no result
         * detail.
         */
        void onPurchasesLoaded(List<BillingItem> purchases);
        void onFailed();
    }

    /**
     * 購入完了通知のリスナ
     */
    public interface PurchaseListener {
        /**
         * Gives the purchase result together with the purchased item.
         */
        void onPurchased(BillingResult2 result, BillingItem item);
    }

    /**
     * 消費完了通知のリスナ
     */
    public interface ConsumeListener {
        /**
         * Gives the consumption result together with the affected item.
         */
        void onConsumed(BillingResult2 result, BillingItem item);
    }

    /**
     * セットアップ
     * 支払いサービスの接続を行う
     *
     * @param listener 接続結果
     */
    void startSetup(SetupFinishedListener listener);

    /**
     * ActivityResultハンドリング
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * ログの有効化
     */
    void enableDebugLogging(boolean enable);

    /**
     * 課金一覧の受信
     *
     * @param handler 受信結果
     */
    void queryInventoryAsync(InventoryListener handler);


    /**
     * サブスクリプション購入
     * 購入結果のオブジェクト返す
     *
     * @param activity      親画面のアクティビティ
     * @param sku           対象のsku
     * @param requestCode   リクエストコード(呼び出し元で分割)
     * @param listener      購入結果
     * @param developer_payload 識別用
     */
    void launchSubscriptionPurchaseFlow(
            Activity activity,
            String sku,
            int requestCode,
            PurchaseListener listener,
            String developer_payload);

    /**
     * 消費型購入
     * 購入結果のオブジェクト返す
     *
     * @param activity      親画面のアクティビティ
     * @param sku           対象のsku
     * @param requestCode   リクエストコード(呼び出し元で分割)
     * @param listener      購入結果
     * @param developer_payload 識別用
     */
    void launchConsumablePurchaseFlow(
            Activity activity,
            String sku,
            int requestCode,
            PurchaseListener listener,
            String developer_payload);


    /**
     * 消費完了通知
     */
    void consumeAsync(BillingItem item, ConsumeListener listener);

    /**
     * 終了
     *
     */
    void dispose();
}

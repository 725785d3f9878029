package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.content.Intent;

/**
 * 購入変数の操作
 */
public interface PurchaseController {

    /**
     * 購入の復元
     */
    void restorePurchase(String productId);

    /**
     * デベロッパーペイロード
     */
    void setDeveloperPayload(String devPayload);

    /**
     * 商品ID
     */
    void setProductId(String productId);


    /**
     * 対象とする商品ID
     */
    void addProductId(String productId);

    /**
     * 購入結果
     */
    void setStoreResult(String stoResult);

    /**
     * ストアチェック
     */
    void setStoreToken(String stoToken);

    /**
     * セットアップの開始
     */
    void prepare(String config);

    /**
     * リクエストのリセット
     */
    void resetRequest();

    /**
     * アクティビティの情報精査
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 復元リクエストのセット
     */
    void setRestoreReceipt(String data);

    /**
     * リクエストのスタート
     */
    void startRequest();

    /**
     * 結果コードの取得
     */
    int getResultCode();

    /**
     * リクエスト中？
     */
    boolean isRequestPending();

    /**
     * ステートの取得
     */
    int getState();

    /**
     * 購入の開始
     */
    void requestPurchase(String productId);

    /**
     * 閉じる
     */
    void dismiss();

    /**
     * アクティビティのセット
     */
    void attachActivity(Activity activity);

    /**
     * セットアップ処理中？
     */
    boolean isBusy();
}

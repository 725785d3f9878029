package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.content.Intent;

/**
 * 購入変数の操作
 */
public interface PurchaseController {

    /**
     * ユーザーID
     */
    void setUserId(String userId);

    /**
     * デベロッパーペイロード
     */
    void setDeveloperPayload(String devPayload);

    /**
     * 商品ID
     */
    void setProductId(String productId);


    /**
     * 購入したレシート
     */
    void setReceipt(String data);

    /**
     * 購入結果
     */
    void setStoreResult(String stoResult);

    /**
     * ストアチェック
     */
    void setStoreToken(String stoToken);

    /**
     * 購入ステータス
     */
    void setStoreStatus(String stoStatus);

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
     * メッセージの設定
     */
    void setMessage(String msg);

    /**
     * 閉じる
     */
    void dismiss();

    /**
     * アクティビティのセット
     */
    void attachActivity(Activity activity);

    /**
     * 準備されてる？
     */
    boolean isReady();
}

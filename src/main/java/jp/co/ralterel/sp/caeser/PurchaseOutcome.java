package jp.co.ralterel.sp.caeser;

/**
 * 各支払い時の結果状態共通インターフェイス
 */
public interface PurchaseOutcome {

    /**
     * 支払い結果のチェック
     *
     * @return true:リクエストが完了しなかった false:リクエストに対する応答を受け取った
     */
    boolean isFailed();
}

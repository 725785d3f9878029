/*
 * Payload request service: queryResult reports only a failure flag through OutcomeListener.
 */
package jp.co.ralterel.sp.caeser;

/**
 * PurchaseService2
 * <p>
 *     支払い関係のハンドラ
 * </p>
 */
public interface PurchaseService2 {

    /**
     * リクエスト結果に対するリスナー
     */
    public interface OutcomeListener {
        void onOutcome(FailureCheck outcome);
    }

    /**
     * リクエストの状態チェック
     */
    public interface FailureCheck {
        boolean isFailed();
    }

    /**
     * ペイロードリクエスト
     *
     * @param userId    ユーザID
     * @param productId 商品ID
     */
    void queryResult(String userId, String productId, OutcomeListener listener);

    /**
     * Returns the fetched value; call it after onOutcome has fired.
     */
    String getValue();

}

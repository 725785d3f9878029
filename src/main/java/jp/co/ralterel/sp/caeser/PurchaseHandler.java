/*
 * Implements PurchaseService2 over a PurchaseManager2. queryResult runs the manager's payload
 * request on a background thread and passes the listener a FailureCheck. getValue then reads the
 * payload the manager stored, so it should be called only after the listener has fired.
 */
package jp.co.ralterel.sp.caeser;

/**
 * PurchaseHandler
 * <p>
 *     支払い関係のハンドラ
 * </p>
 */
public class PurchaseHandler implements PurchaseService2 {

    private PurchaseManager2 manager;


    public PurchaseHandler(PurchaseManager2 manager){
        this.manager = manager;
    }

    /**
     * Adapts a PurchaseOutcome to FailureCheck by delegating isFailed, so listeners see only the
     * failure flag.
     */
    private PurchaseService2.FailureCheck outcome(final PurchaseOutcome outcome) {
        return new PurchaseService2.FailureCheck() {
            @Override
            public boolean isFailed() {
                return outcome.isFailed();
            }
        };
    }

    /**
     * ペイロードリクエスト
     *
     * @param userId    ユーザID
     * @param productId 商品ID
     */
    @Override
    public void queryResult(String userId, String productId, final PurchaseService2.OutcomeListener listener) {
        // The listener runs on the manager's worker thread, not on the caller's thread.
        manager.requestPayloadAsync(userId, productId, new PurchaseManager2.ResultListener() {
            @Override
            public void onResult(PurchaseOutcome result) {
                listener.onOutcome(outcome(result));
            }
        });
    }

    @Override
    public String getValue() {
        return manager.getPayload();
    }
}

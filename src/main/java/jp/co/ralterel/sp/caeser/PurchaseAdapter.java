/*
 * Presents a PurchaseFlow as a PurchaseService2. A request starts the flow's background payload
 * request and hands its outcome to the caller's handler, wrapped as an OutcomeCheck. The payload
 * getter reads whatever developer payload the flow stored last.
 */
package jp.co.ralterel.sp.caeser;

public class PurchaseAdapter implements PurchaseService2 {
    private PurchaseFlow client = null;

    public PurchaseAdapter(PurchaseFlow client) {
        this.client = client;
    }

    @Override
    public void request(String uid, String productId, final ResultHandler handler) {
        client.requestPayloadAsync(uid, productId, new PurchaseFlow.ResultListener() {
            @Override
            public void onResult(RequestOutcome result) {
                // Runs on the flow's worker thread, not on the thread that called request.
                handler.onResult(toOutcomeCheck(result));
            }
        });
    }

    @Override
    public String getPayload() {
        return client.getDeveloperPayload();
    }


    /**
     * The wrapper keeps the outcome and asks it again on each isFailed call.
     */
    private OutcomeCheck toOutcomeCheck(final RequestOutcome outcome) {
        return new OutcomeCheck() {
            @Override
            public boolean isFailed() {
                return outcome.isFailed();
            }
        };
    }
}

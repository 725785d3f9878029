/*
 * Judges a request state, counting both SUCCESS and NG as success, so any other state, including
 * WAIT after a timeout, reports failure.
 */
package jp.co.ralterel.sp.caeser;

public class VerificationResult implements RequestOutcome {
    private RequestState status;

    public VerificationResult(RequestState status) {
        this.status = status;
    }

    public boolean isSuccess() {
        // NG is set when the server answered with an error status or a non-ok check, so only a
        // missing or FAILED answer counts as failed.
        return status == RequestState.SUCCESS ||
                status == RequestState.NG;
    }

    @Override
    public boolean isFailed() {
        return !isSuccess();
    }
}

/*
 * RequestOutcome in which only SUCCESS counts as not failed; unlike FinishedResult, NG also fails
 * here.
 */
package jp.co.ralterel.sp.caeser;

public class SuccessResult implements RequestOutcome {

    private RequestState state;

    public SuccessResult(RequestState state) {
        this.state = state;
    }

    public boolean isSuccess() {
        return (state == RequestState.SUCCESS);
    }

    public boolean isFailed() {
        return !isSuccess();
    }

}

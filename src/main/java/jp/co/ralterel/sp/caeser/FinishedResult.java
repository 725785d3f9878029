/*
 * Counts a request as finished when its state is SUCCESS or NG; WAIT, FAILED or a null state make
 * isFailed true.
 */
package jp.co.ralterel.sp.caeser;

public class FinishedResult implements RequestOutcome {

    private RequestState state;

    public FinishedResult(RequestState state) {
        this.state = state;
    }

    public boolean isFinished() {
        if (state == RequestState.SUCCESS) {
            return  true;
        }

        if (state == RequestState.NG) {
            return  true;
        }
        return  false;
    }

    @Override
    public boolean isFailed() {
        return !isFinished();
    }
}

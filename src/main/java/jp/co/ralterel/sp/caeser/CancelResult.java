/*
 * Wraps the final state of a cancel request. SUCCESS and NG both count as completed, so only WAIT
 * (timeout) or FAILED report failure.
 */
package jp.co.ralterel.sp.caeser;

/**
 * キャンセルリクエストの結果
 */
public class CancelResult implements PurchaseOutcome {

    private ResultCode state;

    public CancelResult(ResultCode state){
        this.state = state;
    }

    @Override
    public boolean isFailed(){
        return !isCompleted();
    }

    public boolean isCompleted(){
        if(state == ResultCode.SUCCESS || state == ResultCode.NG){
            return true;
        }

        return false;
    }
}

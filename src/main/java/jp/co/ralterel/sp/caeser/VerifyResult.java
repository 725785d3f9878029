/*
 * Wraps the final state of a verification request. SUCCESS and NG both count as completed, so only
 * WAIT (timeout) or FAILED report failure.
 */
package jp.co.ralterel.sp.caeser;

/**
 * 検証リクエストの結果
 */
public class VerifyResult implements PurchaseOutcome {

    private ResultCode state;

    public VerifyResult(ResultCode state){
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

/*
 * Wraps the state of a payload request. Only SUCCESS counts here, so NG (empty payload) also
 * reports failure.
 */
package jp.co.ralterel.sp.caeser;

/**
 * ペイロード取得リクエストの結果
 */
public class PayloadResult implements PurchaseOutcome {

    private ResultCode state;

    public PayloadResult(ResultCode state){
        this.state = state;
    }

    @Override
    public boolean isFailed(){
        return !isSucceeded();
    }

    public boolean isSucceeded(){
        if(state == ResultCode.SUCCESS){
            return true;
        }

        return false;
    }
}

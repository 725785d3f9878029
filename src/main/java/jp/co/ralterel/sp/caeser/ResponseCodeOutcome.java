/*
 * PurchaseOutcome over an integer code where 0 and 8 both count as success; code 1 reports both
 * cancel and failure.
 */
package jp.co.ralterel.sp.caeser;

public class ResponseCodeOutcome implements PurchaseOutcome {

    private  int code = 0;

    public  ResponseCodeOutcome(int  code){
        this.code = code;
    }

    public  boolean isSuccess(){

        if (0 == this.code) {
            return true;
        }

        if (8 == this.code) {
            return true;
        }

        return  false;
    }

    public  boolean isFailure(){

        return !isSuccess();
    }

    public boolean isCancel() {
        return (1 == this.code);
    }
}

/*
 * Wraps an integer code as a PurchaseOutcome: 0 is OK, 1 is a cancel, and every nonzero code, 1
 * included, counts as failure.
 */
package jp.co.ralterel.sp.caeser;

public class BillingResponseCode implements PurchaseOutcome {

    public static final BillingResponseCode OK = new BillingResponseCode(0);
    public static final BillingResponseCode ERROR = new BillingResponseCode(6);
    public static final BillingResponseCode CANCELED = new BillingResponseCode(1);

    private  int code = 0;

    public  BillingResponseCode(int  code){
        this.code = code;
    }

    public  boolean isOk(){
        return (0 == this.code);
    }

    /**
     * For code 1 both isCancel and isFailure are true, so callers must test cancel first to tell
     * the two apart.
     */
    public  boolean isFailure(){
        return !isOk();
    }

    @Override
    public boolean isCancel() {
        return (1 == this.code);
    }

}

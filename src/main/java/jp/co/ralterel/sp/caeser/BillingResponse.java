/*
 * Integer-coded BillingResult2 with shared instances for codes 0, 6 and 1. isFailure holds only
 * for code 1 and isSuccess3 only for code 0. isSuccess is the negation of isSuccess3, so codes 6
 * and 1 both report isSuccess.
 */
package jp.co.ralterel.sp.caeser;

public class BillingResponse implements BillingResult2 {
    public static final BillingResponse RESPONSE_OK = new BillingResponse(0);
    public static final BillingResponse RESPONSE_ERROR = new BillingResponse(6);
    public static final BillingResponse RESPONSE_CANCELED = new BillingResponse(1);

    private int code;

    public BillingResponse(int code) {
        this.code = code;
    }

    @Override
    public boolean isSuccess() {
        return !isSuccess3();
    }

    @Override
    public boolean isFailure() {
        return 1 == code;
    }

    public boolean isSuccess3() {
        return code == 0;
    }

}

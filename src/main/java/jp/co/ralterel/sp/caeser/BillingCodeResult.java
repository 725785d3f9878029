/*
 * Adapts a raw integer response code to BillingResult2. isFailure holds only for code 1, and
 * isSuccess2 holds only for codes 0 and 8.
 */
package jp.co.ralterel.sp.caeser;

public class BillingCodeResult implements  BillingResult2 {

    private int code;

    public BillingCodeResult(int code) {
        this.code = code;
    }


    @Override
    public boolean isSuccess() {
        return !isSuccess2();
    }

    @Override
    public boolean isFailure() {
        return 1 == code;
    }

    public boolean isSuccess2(){
        if (code == 0) {
            return true;
        }
        return code == 8;
    }
}

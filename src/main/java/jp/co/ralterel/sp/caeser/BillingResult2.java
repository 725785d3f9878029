package jp.co.ralterel.sp.caeser;

/**
 * Represents the result of a billing response.
 */
public interface BillingResult2 {

    /**
     * Returns <code>true</code> if the response code is not OK (the operation did not succeed),
     * <code>false</code> otherwise.
     */
    public boolean isSuccess();

    /**
     * Returns <code>true</code> if the operation was a failure, <code>false</code> otherwise.
     */
    public boolean isFailure();
}

/*
 * Server-side billing error codes keyed by integer. HttpPostTask builds one from a reply's
 * errorCode field, and PurchaseManager and PurchaseHelper branch on the result.
 */
package jp.co.ralterel.sp.caeser;

public enum BillingErrorCode {
    NONE(0),
    UNKNOWN_ERROR(-1),
    PURCHASE_ALREADY_GRANTED_RECEIPT(-11),
    PURCHASE_INVALID_RECEIPT(-12),
    PURCHASE_ERROR_RECEIPT(-13),
    PURCHASE_STORE_SERVER_ERROR(-14),
    PURCHASE_CANCELLED_RECEIPT(-15),
    PURCHASE_INVALID_CLIENT(-17),
    PURCHASE_PAYMENT_INVALID(-18),
    PURCHASE_PAYMENT_NOT_ALLOWED(-19),
    PURCHASE_PRODUCT_NOT_AVAILABLE(-20);

    private final int code;

    BillingErrorCode(int code) {
        this.code = code;
    }

    /**
     * Linear scan over all values; a code with no entry, such as -16, falls back to UNKNOWN_ERROR
     * rather than NONE.
     */
    public static BillingErrorCode fromCode(int code) {
        for (BillingErrorCode type : BillingErrorCode.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return UNKNOWN_ERROR;
    }

    public int getCode() {
        return code;
    }
}

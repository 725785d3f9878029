/*
 * Pairs each server purchase error with a code, where NONE is 0 and every error is negative.
 */
package jp.co.ralterel.sp.caeser;

// サーバーから返される購入エラーコード
public enum ServerErrorCode {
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
	
	private ServerErrorCode(int code_) {
		this.code = code_;
	}
	
	public int getCode() {
		return this.code;
	}

	public static ServerErrorCode fromCode(int code_) {
		for(ServerErrorCode op : ServerErrorCode.values()) {
			if(op.getCode() == code_) {
				return op;
			}
		}
		// A code that matches no constant, such as -16, maps to UNKNOWN_ERROR, which is the same
		// result that -1 gives.
		return ServerErrorCode.UNKNOWN_ERROR;
	}
}

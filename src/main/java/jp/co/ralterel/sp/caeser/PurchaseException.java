/*
 * A checked exception, built with or without a detail message.
 */
package jp.co.ralterel.sp.caeser;

public class PurchaseException extends Exception {
	public PurchaseException() {
		super();
	}

	public PurchaseException(String detailMessage) {
		super(detailMessage);
	}
}

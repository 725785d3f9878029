/*
 * Checked exception that carries only a message, for the purchase code in this package.
 */
package jp.co.ralterel.sp.caeser;

/**
 * Caesar内で使用する例外
 */
public class CaesarPurchaseException extends Exception {
	
	/**
	 * コンストラクタ
	 * @param message　例外メッセージ
	 */
	public CaesarPurchaseException(String message) {
		super(message);
	}

}

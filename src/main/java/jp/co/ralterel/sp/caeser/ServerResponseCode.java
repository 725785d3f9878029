/*
 * Pairs each server response outcome with a code from 0 to 3; the enum offers no lookup by code.
 */
package jp.co.ralterel.sp.caeser;

public enum ServerResponseCode {
	NONE(0),
	SUCCESS(1), 
	FAILED(2), 
	DATA_STATUS_ERROR(3);
	
	private final int code;
	
	private ServerResponseCode(int code_) {
		this.code = code_;
	}
	
	public int getCode() {
		return this.code;
	}
}

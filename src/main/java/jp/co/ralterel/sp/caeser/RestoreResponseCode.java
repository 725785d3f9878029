/*
 * Pairs each restore result with an integer code. fromCode scans every constant and returns NONE
 * when nothing matches, so fromCode(7) gives NONE, the same as fromCode(-1).
 */
package jp.co.ralterel.sp.caeser;

public enum RestoreResponseCode {
	NONE(-1),
	APPLIED(0),
	DONE(1), 
	UNCONTRACTED(2), 
	INCOMPATIBLE(3), 
	USED(4);

	private final int code;
	
	private RestoreResponseCode(int code_) {
		this.code = code_;
	}
	
	public int getCode() {
		return this.code;
	}

	public static RestoreResponseCode fromCode(int code_) {
		for(RestoreResponseCode op : RestoreResponseCode.values()) {
			if(op.getCode() == code_) {
				return op;
			}
		}
		return RestoreResponseCode.NONE;
	}
}

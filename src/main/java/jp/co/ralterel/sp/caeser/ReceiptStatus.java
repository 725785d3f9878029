/*
 * Receipt status values with integer codes. fromCode scans every value and returns NONE for an
 * unmatched code, so fromCode(7) gives the same result as fromCode(-1).
 */
package jp.co.ralterel.sp.caeser;

public enum ReceiptStatus
{
	NONE(-1),
	APPLIED(0),
	DONE(1),
	UNCONTRACTED(2),
	INCOMPATIBLE(3),
	USED(4);

	private final int code;

	ReceiptStatus(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	public static ReceiptStatus fromCode(int code)
	{
		for(ReceiptStatus val: values())
		{
			if(val.getCode() == code) return val;
		}
		return ReceiptStatus.NONE;

	}
}

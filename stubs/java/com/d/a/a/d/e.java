/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): picture attributes (the size). */
package com.d.a.a.d;

public class e {
	public enum a_2 {
		SMALL,
		NORMAL,
		LARGE
	}

	private a_2 type = a_2.NORMAL;

	/** Sets the size. */
	public void a(a_2 type) {
		this.type = type;
	}

	public a_2 type() {
		return type;
	}
}

/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the attributes factory. */
package com.d.a.a.d;

public class a_2 {
	/** New picture attributes. */
	public static e b() {
		return new e();
	}
}

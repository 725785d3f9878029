/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): a permission, as login reports them. */
package com.d.a.a;

public enum a_2 {
	PUBLIC_PROFILE,
	PUBLISH_ACTION
}

/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the profile listener. */
package com.d.a.a.c;

public interface e {
	void onComplete(com.d.a.a.b.f profile);

	void onException(Throwable throwable);

	void onFail(String reason);

	void onThinking();
}

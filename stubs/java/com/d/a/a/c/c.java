/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the login listener. */
package com.d.a.a.c;

import java.util.List;

public interface c {
	void onException(Throwable throwable);

	void onFail(String reason);

	void onLogin(String accessToken, List<com.d.a.a.a_2> granted, List<com.d.a.a.a_2> declined);
}

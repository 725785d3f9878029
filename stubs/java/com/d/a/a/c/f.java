/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the publish listener (onComplete gets the post id). */
package com.d.a.a.c;

public interface f {
	void onComplete(String postId);

	void onException(Throwable throwable);

	void onFail(String reason);

	void onThinking();
}

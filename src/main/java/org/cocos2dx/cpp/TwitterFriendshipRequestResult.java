/*
 * Outcome of a friendship request: success flag, code, reset time and friendship.
 */
package org.cocos2dx.cpp;

public interface TwitterFriendshipRequestResult {
	public boolean isSucceeded();
	public int getCode();
	public long getResetTime();
	public TwitterFriendshipInterface getFriendship();
}

/*
 * Outcome of a profile request: success flag, code, reset time and profiles.
 */
package org.cocos2dx.cpp;

public interface TwitterProfileRequestResult {
	public boolean isSucceeded();
	public int getCode();
	public long getResetTime();
	public TwitterProfileInterface[] getProfiles();
}

/*
 * Read-only profile of one user: id, names, image URL, verified flag and relations.
 */
package org.cocos2dx.cpp;

public interface TwitterProfileInterface {
	public long getUserId();
	public String getName();
	public String getScreenName();
	public String getProfileImageUrl();
	public boolean getVerified();
	String[] getRelations();
}

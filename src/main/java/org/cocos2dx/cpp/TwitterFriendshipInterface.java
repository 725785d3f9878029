/*
 * Read-only view of friendship data: a count, user ids and relations.
 */
package org.cocos2dx.cpp;

public interface TwitterFriendshipInterface {
	public int length();
	public long[] getUserIds();
	public String[] getRelations();
}

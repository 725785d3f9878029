/*
 * Converts twitter4j user objects, one at a time or as a list, into TwitterProfileInterface values
 * backed by a private implementation. Each create overload copies the id, name, screen name, image
 * URL and verified flag into final fields when it is called.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

public abstract class TwitterProfileFactory {
	/**
	 * Every field is final and set only in the constructor, so a profile never changes after it is
	 * created.
	 */
	private static class TwitterProfile implements TwitterProfileInterface {
		private final long		mUserId;
		private final String	mName;
		private final String	mScreenName;
		private final String	mProfileImageUrl;
		private final boolean	mVerified;

		public TwitterProfile(long userId, String name, String screenName, String profileImageUrl, boolean verified) {
			this.mUserId = userId;
			this.mName = name;
			this.mScreenName = screenName;
			this.mProfileImageUrl = profileImageUrl;
			this.mVerified = verified;
		}

		@Override
		public String getName() {
			return this.mName;
		}

		@Override
		public String getProfileImageUrl() {
			return this.mProfileImageUrl;
		}

		@Override
		public String getScreenName() {
			return this.mScreenName;
		}

		@Override
		public long getUserId() {
			return this.mUserId;
		}

		@Override
		public boolean getVerified() {
			return this.mVerified;
		}

		/**
		 * A profile built from a user object carries no relations.
		 */
		@Override
		public String[] getRelations() {
			// Each call allocates a new zero-length array, so callers always get a non-null
			// result.
			return new String[0];
		}
	}

	public static TwitterProfileInterface create(twitter4j.User2 profile_) {
		return new TwitterProfile(
			profile_.getId(),
			profile_.getName(),
			profile_.getScreenName(),
			profile_.getProfileImageUrl(),
			profile_.getVerified()
		);
	 }

	 /**
	  * For the older User type the HTTPS image URL is taken, while the User2 overload uses
	  * getProfileImageUrl as it stands.
	  */
	 public static TwitterProfileInterface create(twitter4j.User profile_) {
		return new TwitterProfile(
			profile_.getId(),
			profile_.getName(),
			profile_.getScreenName(),
			profile_.getProfileImageURLHttps(),
			profile_.isVerified()
		);
	}

	/**
	 * The array keeps the input list's order, and an empty list gives an empty array. A null list,
	 * or a null element reaching profile_.getId(), throws NullPointerException.
	 */
	public static TwitterProfileInterface[] create(List<twitter4j.User2> profiles_) {
		List<TwitterProfileInterface> converted_ = new ArrayList<TwitterProfileInterface>();
		for (twitter4j.User2 profile: profiles_) {
			converted_.add(create(profile));
		}
		// Passing an array already sized to the list lets toArray fill it in place instead of
		// allocating another.
		return converted_.toArray(new TwitterProfileInterface[converted_.size()]);
	}
}

/*
 * Defines the profile lookup contract: a single-id and a multi-id request, each taking the OAuth
 * consumer key, consumer secret and access token. A listener receives either the profile or
 * profiles with a result code, or a failure code with a rate-limit reset time.
 */
package org.cocos2dx.cpp;

import twitter4j.auth.AccessToken;

public interface TwitterClientInterface {
    void RequestProfile(
            long aUserId,
            String aConsumerKey,
            String aConsumerSecret,
            AccessToken aAccessToken,
            final ProfileListener aListener);

    void RequestProfiles(
            long[] aUserIds,
            String aConsumerKey,
            String aConsumerSecret,
            AccessToken aAccessToken,
            final ProfilesListener aListener);

    interface ProfileListener {
        void onSucceeded(TwitterProfileInterface aProfile, int aResultCode);

        void onFailed(int aFailedCode, long aResetTime);
    }

    interface ProfilesListener {
        void onSucceeded(TwitterProfileInterface[] aProfile, int aResultCode);

        void onFailed(int aFailedCode, long aResetTime);
    }
}

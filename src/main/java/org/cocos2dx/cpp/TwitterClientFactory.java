/*
 * Looks up Twitter user profiles for the caller and reports the outcome through a listener. create
 * returns the V2-based client. Its single-id request wraps the id in a one-element array and
 * forwards to the multi-id request. That request configures a blocking twitter4j client with the
 * OAuth consumer and access token, runs the users lookup in an AsyncTask, and packs the outcome
 * into a ProfileRequestResult that onPostExecute hands to the listener. Either client, given a
 * null access token, fails at once with the no-accounts code and a zero reset time.
 */
package org.cocos2dx.cpp;

import android.os.AsyncTask;
import android.util.Log;

import twitter4j.AsyncTwitter;
import twitter4j.AsyncTwitterFactory;
import twitter4j.Twitter;
import twitter4j.TwitterAdapter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.TwitterMethod;
import twitter4j.TwitterV2;
import twitter4j.TwitterV2ExKt;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public abstract class TwitterClientFactory {

    /**
     * Every call builds a new TwitterV2ProfileClient; the AsyncTwitter-based client below is not
     * returned from here.
     */
    public static TwitterClientInterface create() {
        return new TwitterV2ProfileClient();
    }

    /**
     * Client on twitter4j's callback API: the outcome arrives through a TwitterAdapter registered
     * on the AsyncTwitter instance before the request is issued.
     */
    private static class TwitterAsyncProfileClient implements TwitterClientInterface {

        private AsyncTwitterFactory mFactory = null;
        private AsyncTwitter mTwitter = null;

        @Override
        public void RequestProfile(
                final long userId,
                String aConsumerKey,
                String aConsumerSecret,
                AccessToken accessToken,
                final ProfileListener aListener) {
            if (accessToken != null) {

                // A new factory and client are built on each call, so every request carries its
                // own credentials and listener; the fields hold only the latest pair.
                mFactory = new AsyncTwitterFactory();
                mTwitter = mFactory.getInstance();

                mTwitter.setOAuthConsumer(aConsumerKey, aConsumerSecret);
                mTwitter.setOAuthAccessToken(accessToken);

                // The adapter must be attached before showUser, otherwise the reply to that
                // request has no receiver.
                mTwitter.addListener(new TwitterAdapter() {
                    @Override
                    public void gotUserDetail(User user) {
                        Log.i("Neon", "getUserDetail : Success.");
                        aListener.onSucceeded(TwitterProfileFactory.create(user), FriendinvitationResult.getInstance().getResultCodeSuccess());
                    }

                    @Override
                    public void onException(TwitterException aTwitterException, TwitterMethod twitterMethod) {
                        Log.i("Neon", "Twitter RequestProfileListener.onException(): method = " + twitterMethod.toString() + "(" + twitterMethod + ")");
                        // Every failure here reports a reset time of 0, because rate limiting is
                        // not told apart from other errors on this path.
                        aListener.onFailed(TwitterUtils.ConvertErrorCode(aTwitterException.getErrorCode()), 0);
                        aTwitterException.printStackTrace();
                    }
                });

                mTwitter.showUser(userId);
            } else {
                Log.i("Neon", "TwitterManager(RequestProfile): Saved AccessToken NotFound.");
                aListener.onFailed(FriendinvitationResult.getInstance().getResultCodeNonAccountsError(), 0);
            }
        }

        @Override
        public void RequestProfiles(
                long[] aUserId,
                String aConsumerKey,
                String aConsumerSecret,
                AccessToken aAccessToken,
                ProfilesListener aListener) {
        }
    }

    private static class TwitterV2ProfileClient implements TwitterClientInterface {

        private TwitterFactory mFactory = null;
        private Twitter mTwitter = null;

        @Override
        public void RequestProfile(
                long aUserId,
                String aConsumerKey,
                String aConsumerSecret,
                AccessToken aAccessToken,
                final ProfileListener aListener) {

            // The single id becomes a one-element array, and the inner listener unwraps the array
            // result back into one profile.
            RequestProfiles(
                    new long[]{aUserId},
                    aConsumerKey,
                    aConsumerSecret,
                    aAccessToken,
                    new ProfilesListener() {
                        @Override
                        public void onSucceeded(TwitterProfileInterface[] aProfiles, int aResultCode) {
                            // Only index 0 is forwarded, since exactly one id was requested; for
                            // id 42, the array sent is {42} and its first profile is passed on.
                            aListener.onSucceeded(aProfiles[0], aResultCode);
                        }

                        @Override
                        public void onFailed(int aFailedCode, long aResetTime) {
                            aListener.onFailed(aFailedCode, aResetTime);
                        }
                    }
            );
        }

        @Override
        public void RequestProfiles(
                final long[] aUserIds,
                String aConsumerKey,
                String aConsumerSecret,
                AccessToken aAccessToken,
                final ProfilesListener aListener) {
            if (aAccessToken != null) {

                // The client is configured on the calling thread, but no network call is made
                // until doInBackground reads mTwitter.
                mFactory = new TwitterFactory();
                mTwitter = mFactory.getInstance();

                mTwitter.setOAuthConsumer(aConsumerKey, aConsumerSecret);
                mTwitter.setOAuthAccessToken(aAccessToken);

                new AsyncTask<Void, Void, ProfileRequestResult>() {

                    @Override
                    protected ProfileRequestResult doInBackground(Void... aParams) {
                        // The v2 view wraps the already configured client, so the v2 endpoint uses
                        // the same consumer key and access token.
                        TwitterV2 twitterV2 = TwitterV2ExKt.getV2(mTwitter);
                        try {
                            // The first field list names tweet fields and the second names user
                            // fields. The pinned_tweet_id expansion attaches each user's pinned
                            // tweet, and the tweet fields shape that tweet. The returned users are
                            // turned into profiles and paired with the success code.
                            return ProfileRequestResult.create(TwitterProfileFactory.create(twitterV2.getUsers(
                                    aUserIds,
                                    "attachments,author_id,context_annotations,conversation_id,created_at,edit_controls,entities,geo,id,in_reply_to_user_id,lang,public_metrics,possibly_sensitive,referenced_tweets,reply_settings,source,text,withheld",
                                    "created_at,description,entities,id,location,name,pinned_tweet_id,profile_image_url,protected,public_metrics,url,username,verified,withheld",
                                    "pinned_tweet_id"
                            ).getUsers()), FriendinvitationResult.getInstance().getResultCodeSuccess());
                        } catch (TwitterException e) {
                            // A rate-limit failure keeps the reset time in seconds so the caller
                            // can tell when to retry. Any other error is mapped through
                            // TwitterUtils.ConvertErrorCode and keeps a reset time of 0.
                            if (e.exceededRateLimitation()) {
                                return ProfileRequestResult.create(FriendinvitationResult.getInstance().getResultCodeRateLimitError(), e.getRateLimitStatus().getResetTimeInSeconds());
                            } else {
                                return ProfileRequestResult.create(TwitterUtils.ConvertErrorCode(e.getErrorCode()));
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(ProfileRequestResult aResult) {
                        // onPostExecute runs on the main thread, so listener callbacks never run
                        // on the worker thread.
                        if (aResult.isSucceeded()) {
                            aListener.onSucceeded(aResult.getProfiles(), aResult.getCode());
                        } else {
                            aListener.onFailed(aResult.getCode(), aResult.getResetTime());
                        }
                    }
                }.execute();
            } else {
                Log.i("Neon", "TwitterManager(RequestProfile): Saved AccessToken NotFound.");
                aListener.onFailed(FriendinvitationResult.getInstance().getResultCodeNonAccountsError(), 0);
            }
        }
    }

    /**
     * Immutable carrier for the background result. Only the profile-array factory sets the success
     * flag, and both failure factories leave the profiles null.
     */
    public static class ProfileRequestResult {

        private final TwitterProfileInterface[] mProfiles;
        private final int mCode;
        private final long mResetTime;
        private final boolean mSucceeded;

        /**
         * Failure with no retry hint: the reset time is fixed at 0.
         */
        public static ProfileRequestResult create(int aCode) {
            return new ProfileRequestResult(null, aCode, 0, false);
        }

        public static ProfileRequestResult create(int aCode, long aResetTime) {
            return new ProfileRequestResult(null, aCode, aResetTime, false);
        }

        /**
         * Success always carries a reset time of 0; the code passed in is stored as given.
         */
        public static ProfileRequestResult create(TwitterProfileInterface[] aProfiles, int aCode) {
            return new ProfileRequestResult(aProfiles, aCode, 0, true);
        }

        private ProfileRequestResult(TwitterProfileInterface[] aProfiles, int aCode, long aResetTime, boolean aSucceeded) {
            mProfiles = aProfiles;
            mCode = aCode;
            mResetTime = aResetTime;
            mSucceeded = aSucceeded;
        }

        public int getCode() {
            return mCode;
        }

        public TwitterProfileInterface[] getProfiles() {
            return mProfiles;
        }

        public long getResetTime() {
            return mResetTime;
        }

        public boolean isSucceeded() {
            return mSucceeded;
        }
    }
}

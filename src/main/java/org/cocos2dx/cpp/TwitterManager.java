/*
 * Singleton bridge between Android and native code for social features. Java-side results go back
 * to native code through the private native ...JNI callbacks, and stored access tokens are loaded
 * from and saved to native code the same way. The profile helpers take a batch of user ids and an
 * id-keyed profile map built by createDict, and make one ProfileResultCallbackJNI call per id.
 * DownloadImage fetches a bitmap from a URL and writes it as a PNG into the main activity's files
 * directory. Its listener overload runs that download on a background task and reports when it
 * finishes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import jp.co.ralterel.sp.caeser.AsyncTaskCompat;

public class TwitterManager {
    private final static int kRequestCode = 2;
    private final static String kAppTagName = "Neon";
    /**
     * Created eagerly when the class loads. getInstance always returns this same object, because
     * the constructor is private.
     */
    private static TwitterManager mInstance = new TwitterManager();
    private Activity mActivity;
    private String mTweetText = "";
    private String mTweetImagePath = "";
    private final static String TWEET_IMAGE_NAME = "tweetImage.png";

    private TwitterManager(){
    }

    /**
     * Passes the code to TwitterUtils, which maps a service error number to one of the
     * FriendinvitationResult result codes.
     */
    public static synchronized int ConvertErrorCode(int code) {
        return TwitterUtils.ConvertErrorCode(code);
    }

    /**
     * Reports the same failure code once per id, in array order; an empty array produces no
     * callback.
     */
    private void ProfileRequestFailed(long[] userIds, int code) {
        for (long userId : userIds) {
            ProfileRequestFailed(userId, code);
        }
    }

    /**
     * A failure reaches native code as empty name, screen name and image URL strings and
     * verified=false, together with the code.
     */
    private void ProfileRequestFailed(long userId, int code) {
        ProfileResultCallbackJNI(userId, "", "", "", false, code);
    }

    /**
     * The code argument is ignored. Ids found in profiles get the success code and ids not found
     * get the suspended-account error code. For example, ids {1,2} with a map that holds only 1
     * give a success callback for 1 and a suspended-account failure for 2.
     */
    private void ProfileRequestSucceeded(long[] userIds, final HashMap<Long, TwitterProfileInterface> profiles, int code){
        for (long userId : userIds) {
            if (profiles.containsKey(userId)) {
                ProfileRequestSucceeded(profiles.get(userId), FriendinvitationResult.getInstance().getResultCodeSuccess());
            }
            else {
                ProfileRequestFailed(userId, FriendinvitationResult.getInstance().getResultCodeSuspendedAccountError());
            }
        }
    }

    /**
     * Sends every profile field unchanged to native code, together with the given code.
     */
    private void ProfileRequestSucceeded(TwitterProfileInterface profile, int code) {
        ProfileResultCallbackJNI(profile.getUserId(),
                                 profile.getName(),
                                 profile.getScreenName(),
                                 profile.getProfileImageUrl(),
                                 profile.getVerified(),
                                 code);
    }

    public void RequestProfiles(long userId, final long[] userIds, String consumerKey, String consumerSecretKey,
            final ProfileRequestListener listener) {
    }

    /**
     * Implemented in native code; each call delivers the result for a single user id.
     */
    private native void ProfileResultCallbackJNI(long userId, String name, String screenName, String profileImageUrl,
            boolean verified, int code);

    public static void ResetAccessToken() {
    }

    void RequestFriendship(final long userIds[], String consumerKey, String consumerSecretKey,
            final FriendshipRequestListener listener) {
    }

    private native void GetFollowingUserIDResultCallbackJNI(long[] userIds, String relations, String accessToken,
            int code);

    private native void GetLookupUserResultCallbackJNI(long userId, String name, String screenName,
            boolean suspeded, boolean verified, int code);

    private native void GetRateLimitStatusResultCallbackJNI(String access_token, int code);

    private native void SaveTwitterUserIdResultCallbackJNI(long userId, int code);

    void GetFollowingUserID(Activity activity, long reqUser, String consumerKey, String consumerSecretKey,
            int count, String cursor) {
    }

    void GetRateLimitStatus(Activity activity, String consumerKey, String consumerSecretKey) {
    }

    void GetLookupUser(Activity activity, String consumerKey, String consumerSecretKey, long[] userIds) {
 
    }

    public static TwitterManager getInstance() {
        return mInstance;
    }

    public interface FriendshipRequestListener {
        public void onCompleted(long[] userIds, String[] relations, int succeededCount, int failedCode);
    }

    /**
     * Both callbacks are keyed by the requested user; onFailed also carries a reset time.
     */
    public interface ProfileRequestListener {
        public void onSucceeded(long reqUser);
        public void onFailed(long reqUser, int code, long resetTime);
    }

    /**
     * Used by the asynchronous DownloadImage overload; onFailed receives one of the non-success
     * DownloadResult codes.
     */
    public interface ImageDownloadListener {
        public void onSucceeded(long aUser);
        public void onFailed(long aUser, int code);
    }

    public void onNewIntent(Intent aIntent) {
       
    }

    public void StartTwitter(Activity activity, String text, String imagePath) {

    }

    /**
     * Identical in effect to StartPostingTwitter, which it calls with all arguments unchanged.
     */
    public void StartPostingTwitterDirect(Activity activity, String text, String imagePath, String consumerKey, String consumerSecretKey) {
        StartPostingTwitter(activity, text, imagePath, consumerKey, consumerSecretKey);
    }

    public void StartPostingTwitter(Activity activity, String text, String imagePath, String consumerKey, String consumerSecretKey) {
    }

    private synchronized void Tweet() {
    }

    public synchronized void ClearTwitterProfileData() {
    }

    private native void SaveTwitterAccessTokenJNI(String accessToken);

    private native void SaveTwitterAccessTokenSecretJNI(String accessTokenSecret);

    private native void TweetResultCallbackJNI(int code);

    private native String LoadTwitterAccessTokenJNI();

    private native String LoadTwitterAccessTokenSecretJNI();

    /**
     * Passes the id and error code straight to native code while holding this instance's lock.
     */
    private synchronized void SetUserID(long aUserID, int errorCode) {
        SaveTwitterUserIdResultCallbackJNI(aUserID, errorCode);
    }

    /**
     * Runs synchronously and returns a DownloadResult code instead of throwing. Android rejects
     * network access on the main thread, which ends in UNKNOWN_ERROR. Because the method is
     * synchronized, concurrent downloads on the shared instance run one after another.
     */
    public synchronized int DownloadImage(String aUrl, String aOutputPath) {
        try {
            URL uri = new URL(aUrl);

            // If the data cannot be decoded, decodeStream returns null, and the compress call
            // below then throws into the generic catch as UNKNOWN_ERROR.
            InputStream in = uri.openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // aOutputPath is relative to the app's files directory; a missing subdirectory there
            // raises FileNotFoundException.
            FileOutputStream stream = new FileOutputStream(neon.getMainActivity().getFilesDir().getAbsolutePath() + "/"
                    + aOutputPath);

            // PNG is lossless, so the quality value 100 does not change the output.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }
            return DownloadResult.SUCCESS;
        }
        catch (FileNotFoundException e){
            return DownloadResult.FILE_NOT_FOUND;
        }
        catch (UnknownHostException e){
            return DownloadResult.NETWORK_ERROR;
        }
        catch (Exception e) {
            e.printStackTrace();
            return DownloadResult.UNKNOWN_ERROR;
        }
    }

    /**
     * Runs the synchronous DownloadImage on a background task and gives the listener aUser when it
     * completes; aListener must be non-null.
     */
    public void DownloadImage(final long aUser, final String aUrl, final String aOutputPath,
            final ImageDownloadListener aListener) {
        class ImageDownloadTask extends AsyncTaskCompat<Void, Void, Integer> {
            @Override
            protected Integer doInBackground(Void... params) {
                return TwitterManager.this.DownloadImage(aUrl, aOutputPath);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Only SUCCESS goes to onSucceeded; every other code is passed to onFailed
                // unchanged.
                if(result == DownloadResult.SUCCESS) {
                    aListener.onSucceeded(aUser);
                }
                else{
                    aListener.onFailed(aUser, result);
                }
            }
        }

        // Each call creates and starts a new task; the instance lock in DownloadImage still keeps
        // the actual downloads serial.
        new ImageDownloadTask().execute();
    }

    /**
     * Indexes profiles by user id for lookup in ProfileRequestSucceeded. A later element with a
     * duplicate id replaces the earlier one, and a null array throws.
     */
    private HashMap<Long, TwitterProfileInterface> createDict(TwitterProfileInterface[] array) {
        HashMap<Long, TwitterProfileInterface> map = new HashMap<Long, TwitterProfileInterface>();
        for (TwitterProfileInterface element : array) {
            map.put(element.getUserId(), element);
        }

        return map;
    }
}

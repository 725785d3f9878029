/*
 * Keeps one shared instance that drives the a_2 SDK class from this app. It records the context
 * Activity and builds an overlay of layouts under the content view. It tracks connection, user-ID
 * and commit progress in three enum fields. Connect starts the SDK handshake, or repeats it.
 * Result codes come back through onConnect, onCommit, onGUID and onReward, which move mState and
 * mSetUserState forward and retry failures up to three times. The display calls showBanner,
 * showOffer and showReward check those states first, so setContext and Init must run before
 * Connect. Most view work is posted to the UI thread with runOnUiThread.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.synotia.sdk.a_2;

public class NoahPassManager
{
	/**
	 * Several checks compare ordinals against nActive, so nActive and the two display states after
	 * it must stay last and in this order. getState also returns the raw ordinal to callers.
	 */
	public enum eState
	{
		nConnectNone,
		nConnectStart,
		nConnectEnd,
		nActive,
		nActiveBanner,
		nActiveReward,
	}
	
	/**
	 * Ordinal order matters: resetUserID treats any state at or after nSetUserIdStart as one to
	 * clear.
	 */
	public enum eSetUserIdState
	{
		nSetUserIdNone,
		nSetUserIdStart,
		nSetUserIdEnd
	}
	
	/**
	 * GetCommitResult returns the ordinal of this enum, so reordering changes the numbers callers
	 * see; for example, nCommitSuccess is 2.
	 */
	enum eCommitResult
	{
		nCommitUnconnected,
		nCommitFailed,
		nCommitSuccess,
		nCommitOver,
		nCommitOther
	};
	
	private static final String TAG = "NoahMan";

	private static final int ORIENTATION_NONE = 0;
	private static final int ORIENTATION_REVERSE = 1;
	private static final int ORIENTATION_SENSOR = 2;

	private eState mState = eState.nConnectNone;
	private eSetUserIdState mSetUserState = eSetUserIdState.nSetUserIdNone;
	private eCommitResult mCommitResult = eCommitResult.nCommitUnconnected;
	
	//Activity
	private Activity mContext	= null;
	/**
	 * Shared by both the commit-failure path and the user-ID-failure path. Each path allows three
	 * retries and then resets it to zero.
	 */
	private int mRetryCount		= 0;
	/**
	 * Last guid passed to userID and null until then. onConnect resends it, and showOffer uses it
	 * as the user.
	 */
	private String mUserID 		= null;
	/**
	 * Set by Init; Connect returns early until it is true.
	 */
	private boolean mIsInitialize;

	/**
	 * Overlay container that Init adds to the content view; it holds mBanner and mReward.
	 */
	private RelativeLayout mLayout	= null;
	private LinearLayout mBanner	= null;	
	private LinearLayout mReward	= null;
	
	/**
	 * Created eagerly. The private constructor keeps every caller on this one instance.
	 */
	private static NoahPassManager instance = new NoahPassManager();
	private NoahPassManager(){
		mLayout = null;
		mBanner = null;
		mReward = null;
		mIsInitialize = false;
	}
	
	public synchronized void setContext(Activity context){
		Log.d("NoahPassManager.java", "placement setContext");
		mContext = context;
	}
	
	public static NoahPassManager getInstance(){
		return instance;
	}
	
	private native int getDebugMode();
	
	/**
	 * setContext must have been called first, because Init calls runOnUiThread on the stored
	 * Activity.
	 */
	public static void init(){
		NoahPassManager.getInstance().Init(NoahPassManager.getInstance().mContext);
	}
		
	/**
	 * The manager is marked initialized at once, but the views are built later on the UI thread.
	 * mBanner and mReward can therefore still be null for a moment; callers that find them null
	 * log an error and return. Every call also puts mState back to nConnectNone.
	 */
	public void Init(final Activity context){
		mContext = context;
		final NoahPassManager noahMan = NoahPassManager.getInstance();
		final Activity activity = mContext;
		mState = eState.nConnectNone;
		
		Log.d(TAG, "method: Init");
		mIsInitialize = true;

		activity.runOnUiThread(
			new Runnable(){
				public void run(){
		          	// If no content view is found, no layouts are created, and the banner and
		          	// reward calls keep returning on null.
		          	ViewGroup rootView = noahMan.getRootView(activity);
		            if (rootView != null){
		                Log.i(TAG, "start setting mLayout.");
		            	noahMan.mLayout = new RelativeLayout(activity);
		            	// The overlay is added as the last child of the content frame, so it is
		            	// drawn after the game view.
		            	rootView.addView(noahMan.mLayout);
		            	
		            	RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(
		            			RelativeLayout.LayoutParams.WRAP_CONTENT,
		            			RelativeLayout.LayoutParams.WRAP_CONTENT);
		            	// The banner starts pinned to the top centre; showBanner later replaces
		            	// these params to pin it to the bottom.
		            	bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            	bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		            	noahMan.mBanner = new LinearLayout(activity);
		            	noahMan.mLayout.addView(noahMan.mBanner, bannerParam);
		            	noahMan.mReward = new LinearLayout(activity);
		            	noahMan.mLayout.addView(noahMan.mReward);
		            	Log.i(TAG, "end setting mLayout.");
		            }
				}
			}
		);
	}
	
	public boolean isInitialize(){
		return mIsInitialize;
	}
	
	/**
	 * Passing false means a fresh connect: the retry counter is cleared and the user-ID state is
	 * reset so an ID can be sent again. Passing true is used for retries from onCommit and keeps
	 * the counter.
	 */
	public void Connect(final boolean isGoogleConnect){
		if (mContext == null){
        	Log.e(TAG, "Error:mContext is null.");
            return;
        }

        if (!mIsInitialize)
        {
            Log.v(TAG, "No initialize.");
            return;
        }
        
		if (!isGoogleConnect){
			mRetryCount = 0;
			// With an empty guid, this only moves mSetUserState from Start or End back to None;
			// nothing is sent.
			NoahPassManager.resetUserID("");	// clear
		}
		mState = eState.nConnectStart;
		
	    final NoahPassManager noahMan = NoahPassManager.getInstance();
	    noahMan.mContext.runOnUiThread(new Runnable() {					
			public void run() {				
				// When a_2.a() returns false, the SDK is set up with the debug flag and the three
				// configured strings from UserString. Otherwise only the offer ID is passed to
				// a_2.a(String).
				if ( !a_2.a()){	          
					// getDebugMode is implemented natively, and only the value 1 turns debug on.
					final boolean isDebug = (noahMan.getDebugMode() == 1);
					a_2.a(isDebug);
					
					String noahPassAppID = UserString.getInstance().getUserString(UserString.eStringIndex.nNoahPassAppID);
					String noahPassSecretKey = UserString.getInstance().getUserString(UserString.eStringIndex.nNoahPassSecretKey);
					String offerId = UserString.getInstance().getUserString(UserString.eStringIndex.nNoahPassOfferID);
					a_2.a(noahMan.mContext, noahPassAppID, noahPassSecretKey, 0, offerId);
					
					Log.i(TAG, "start connect and commit.");
					Log.i(TAG, "connect appid     : " + noahPassAppID);
					// The secret key is masked in the log, unlike the app and offer IDs.
					Log.i(TAG, "connect secretkey : ****");
					Log.i(TAG, "connect offerid   : " + offerId);
				}
				else{					
					Log.i(TAG, "start commit.");
					
					String offerId = UserString.getInstance().getUserString(UserString.eStringIndex.nNoahPassOfferID);
					a_2.a(offerId);
					
					Log.i(TAG, "connect offerid   : " + offerId);	
				}
            }
		});
	}
	
	/**
	 * resultCode is only logged. If a user ID was set earlier, it is sent again through
	 * setRetryUserID.
	 */
	public void onConnect(int resultCode){
		Log.d(TAG, "method: connect result: " + getResultString(resultCode));
		if (mUserID != null){
			setRetryUserID();
		}
	}
	
	/**
	 * Codes 600 and 900 make the manager active, and other codes leave mState alone. Codes 800 and
	 * 901 call Connect(true) up to three times. For example, the fourth failure in a row finds
	 * mRetryCount at 3; it resets the counter to 0 and sets nActive only if a_2.a() returns true.
	 */
	public void onCommit(int resultCode){
		Log.d(TAG, "method: commit result: " + getResultString(resultCode));
		switch(resultCode) {
		case 600: // COMMIT OVER
			mState = eState.nActive;
			break;
		case 800: // UNCONNECTED
		case 901: // FAILURE
			if (mRetryCount < 3){
				++mRetryCount;	
				Connect(true);
			}
			else{
				if (a_2.a()){
					Log.d(TAG, "method: noahID " + a_2.d());
					mState = eState.nActive;
				}
				mRetryCount = 0;	
			}			
			break;
		case 900: // SUCCESS
			mState = eState.nActive;
			break;		
		}
		// Recorded for every code, including those the switch ignores; for example, 700 maps to
		// nCommitOther.
		mCommitResult = (resultCode == 600) ? eCommitResult.nCommitOver
				: (resultCode == 800) ? eCommitResult.nCommitUnconnected
				: (resultCode == 900) ? eCommitResult.nCommitSuccess
				: (resultCode == 901) ? eCommitResult.nCommitFailed
				: eCommitResult.nCommitOther;
	}
	
	/**
	 * Code 900 completes the user-ID step, which isEnableOffer and showOffer need. Code 901
	 * resends the stored ID up to three times, then resets the counter and leaves mSetUserState at
	 * nSetUserIdStart. isUseSetUserID then stays 0 until resetUserID clears that state.
	 */
	public void onGUID (int resultCode){
		Log.d(TAG, "method: set GUID result: " + getResultString(resultCode));
		switch(resultCode){
		case 900: // SUCCESS
			mSetUserState = eSetUserIdState.nSetUserIdEnd;
			break;
		case 901: // FAILURE
			if (mRetryCount < 3){
				++mRetryCount;
				setRetryUserID();
			}
			else{
				mRetryCount = 0;
			}
			break;
		case 800: // UNCONNECTED
			break;
		}
	}
	
	/**
	 * Only code 900 shows anything; other codes fall through the switch unused.
	 */
	public void onReward (int resultCode, final View rewardView){
		// reward success 경우 reward 버튼을 출력한다.
		final NoahPassManager noahMan = NoahPassManager.getInstance();
		final Activity activity = noahMan.mContext;
		
		if (activity == null) {
        	Log.e(TAG, "Error : mContext is null.");
            return;
        }

		final LinearLayout rewardLayout = noahMan.mReward;
		if (rewardLayout == null){
			Log.e(TAG, "Error : mReward is null.");
			return;
		}
		
		switch (resultCode){
		case 900: // SUCCESS
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ViewGroup rootView = noahMan.getRootView(activity);
					// Shown only after showReward (nActiveReward); this path never changes the state.
					if (rootView != null && noahMan.mState == eState.nActiveReward) {
						// The parent check stops a view that is already in the reward layout from
						// being removed and added again.
						if (rewardView != null && rewardView.getParent() != rewardLayout) {
							Log.i(TAG, "show reward.");
							rewardLayout.removeAllViews();

							RelativeLayout.LayoutParams rewardParam = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							rewardParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							rewardParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							rewardLayout.setLayoutParams(rewardParam);
							rewardLayout.addView(rewardView);
						}
					}
				}
			});
			break;
		}
	}
	
	private ViewGroup getRootView(Activity activity) {
		// May return null before the Activity has a content frame, and every caller checks for
		// that.
		return activity.findViewById(android.R.id.content);
	}
	
//********************************************************************************************************************************
// Implement internal method
//	[1] init
//	[2] set user
//	[3] banner
//	[4] offer
//	[5] reward
//********************************************************************************************************************************
	//	[1] init
	public static String getNoahID(){
		return a_2.d();
	}
	
	/**
	 * Views are cleared later on the UI thread, but the state is lowered right away on the calling
	 * thread. A show call queued after this one therefore already sees nActive.
	 */
	public static void resetLayout(){
		Log.d(TAG, "resetLayout.");
		final NoahPassManager noahMan = NoahPassManager.getInstance();
		final Activity activity = noahMan.mContext;
		if (activity == null) {
        	Log.e(TAG, "Error : mContext is null.");
            return;
        }
		
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	if (noahMan.mBanner != null){
            		noahMan.mBanner.removeAllViews();
            	}
            	if (noahMan.mReward != null){
            		noahMan.mReward.removeAllViews();
            	}
            }
		});
		
		// fall back from banner/reward display to the plain active state
		if (noahMan.mState.ordinal() > eState.nActive.ordinal()){
			noahMan.mState = eState.nActive;
		}
	}
	
	//	[2] set user
	public static void resetUserID(final String guid){	
		final NoahPassManager noahMan = NoahPassManager.getInstance();
		// A non-empty guid first sets the state back to None, because setUserID only acts when
		// isUseSetUserID sees nSetUserIdNone. guid must not be null, since length() is called on
		// it.
		if (guid.length() > 0){
			Log.d(TAG, "resetUserID [reset user].");
			noahMan.mSetUserState = eSetUserIdState.nSetUserIdNone;
			setUserID(guid);
		}
		else if (noahMan.mSetUserState.ordinal() >= eSetUserIdState.nSetUserIdStart.ordinal()){
			Log.d(TAG, "resetUserID [init user].");
			noahMan.mSetUserState = eSetUserIdState.nSetUserIdNone;
		}
	}
	
	public static void setUserID(final String guid){
		final NoahPassManager noahMan = NoahPassManager.getInstance();
		final Activity activity = noahMan.mContext;
		if (activity == null) {
        	Log.e(TAG, "Error : mContext is null.");
            return;
        }
		
		activity.runOnUiThread(new Runnable() {					
            public void run() {
            	// Checked inside the posted task, so the state at run time counts, not the state
            	// at call time.
            	if (isUseSetUserID() != 0){            		            		
            		noahMan.userID(guid);
            		Log.d(TAG, "setUserID OK.");
            	}    				
            }
		});
	}
	
	public static boolean IsConnect(){
		return NoahPassManager.getInstance().isConnect();
	}
	
	private boolean isConnect(){
		return a_2.a();
	}
	
	public static boolean IsInitialize(){
		return NoahPassManager.getInstance().isInitialize();
	}
	
	public static int getState(){
		return NoahPassManager.getInstance().mState.ordinal();
	}
	
	public static int GetCommitResult(){
		return NoahPassManager.getInstance().getCommitResult();
	}
	
	private int getCommitResult(){
		return mCommitResult.ordinal();
	}
	
	/**
	 * Returns 1 only when mState is nActive or later and no user-ID step is pending or done; for
	 * example, nActiveBanner with nSetUserIdNone gives 1.
	 */
	public static int isUseSetUserID(){
		NoahPassManager noahPassManager = NoahPassManager.getInstance();
		return (noahPassManager.mState.ordinal() >= eState.nActive.ordinal() && 
			    noahPassManager.mSetUserState == eSetUserIdState.nSetUserIdNone) ? 1 : 0;
	}
	
	/**
	 * On top of the isUseSetUserID state check, this needs the user-ID step finished and a_2.e()
	 * returning true.
	 */
	public static int isEnableOffer(){
		NoahPassManager noahPassManager = NoahPassManager.getInstance();
		return (noahPassManager.mState.ordinal() >= eState.nActive.ordinal() && 
				noahPassManager.mSetUserState == eSetUserIdState.nSetUserIdEnd && a_2.e()) ? 1 : 0;
	}
	
	/**
	 * Resets the shared retry counter so that onGUID's three retries start fresh for this ID.
	 */
	private void userID(final String guid){
		mUserID = guid;	
		mRetryCount = 0;
		mSetUserState = eSetUserIdState.nSetUserIdStart;
		
		a_2.b(mUserID);		
		Log.d(TAG, "userID : " + mUserID);
	}
	
	private void setRetryUserID(){
		a_2.b(mUserID);
	}
	
	//	[3] banner
	public static void showBanner(final int isPortrait){		
		final NoahPassManager noahMan = NoahPassManager.getInstance();
		final Activity activity = noahMan.mContext;		
		if (activity == null) {
        	Log.e(TAG, "Error : mContext is null.");
            return;
        }
		
		final LinearLayout bannerView = noahMan.mBanner;
		if (bannerView == null){
			Log.e(TAG, "Error : mBanner is null.");
			return;
		}
		
		// Computed before posting, on the calling thread; it reads mContext's configuration.
		final boolean isTablet = noahMan.IsTablet();
		activity.runOnUiThread(new Runnable() {					
            public void run() {
            	if (!a_2.a()){
            		Log.e(TAG, "Error : failed showBanner. Noahpass is not connected to the Noah Server yet.");
            		return;
            	}
            	
            	ViewGroup rootView = noahMan.getRootView(activity);
				// Runs only from nActive. After a banner is shown the state is nActiveBanner, so a
				// second call does nothing until resetLayout.
				if (rootView != null && noahMan.mState == eState.nActive) {
	                int orientationType;
	        		if (isPortrait != 0){
	        			// The type code depends on orientation and device size: portrait gives 203
	        			// on a tablet and 100 on a phone, landscape gives 303 or 102.
	        			orientationType = isTablet ? 203 : 100;
	        		}
	        		else{
	        			orientationType = isTablet ? 303 : 102;
	        		}
	        		
	                View view = a_2.b(orientationType);
                    // A null view or one already inside mBanner leaves both the layout and the
                    // state unchanged.
                    if (view != null && view.getParent() != bannerView){
            			Log.i(TAG, "show banner.");
                    	bannerView.removeAllViews();
                    	
                    	RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(
                    			RelativeLayout.LayoutParams.WRAP_CONTENT,
                    			RelativeLayout.LayoutParams.WRAP_CONTENT);
                    	a_2.c(401);
                    	bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		            	bannerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            	bannerView.setLayoutParams(bannerParam);
                    	bannerView.addView(view);
                    	noahMan.mState = eState.nActiveBanner;
                    }
                }
            }
		});	
	}
	
	//	[4] offer
	public static void showOffer(final int isPortrait){
		final NoahPassManager noahMan = NoahPassManager.getInstance();		
		final Activity activity = noahMan.mContext;
		if (activity == null) {
        	Log.e(TAG, "Error : mContext is null.");
            return;
        }
		
		// Needs onGUID to have reported 900 for the current user ID.
		if (noahMan.mSetUserState != eSetUserIdState.nSetUserIdEnd){
			Log.e(TAG, "Error : don't set userID.");
			return;
		}
		
		final LinearLayout bannerView = noahMan.mBanner;
		if (bannerView == null){
			Log.e(TAG, "Error : mBanner is null.");
			return;
		}

		final int landscape[] = {1, 3, 5};
		final int portrait[] = {0, 2, 4};		
		// Index 2 picks the last entry of each table: 4 for portrait and 5 for landscape.
		final int orientationType = (isPortrait != 0) ? portrait[2] : landscape[2];
		
		activity.runOnUiThread(new Runnable() {					
            public void run() {
            	// Runs only in nActive, so an open banner or reward blocks the offer until
            	// resetLayout.
            	if (noahMan.mState == eState.nActive){
        			Log.i(TAG, "show offer.");
        			a_2.a(noahMan.mUserID, orientationType);
                }
            }
		});
	}
	
	//	[5] reward
	public static void showReward(){
		NoahPassManager noahPassManager = NoahPassManager.getInstance();
		// Unlike the other show calls, this runs on the calling thread and needs no layout. The
		// reward view itself arrives later through onReward with code 900.
		if (noahPassManager.mState == eState.nActive){
			a_2.a(401);
			a_2.b();
			noahPassManager.mState = eState.nActiveReward;
		}
	}
	
//********************************************************************************************************************************
// Implement : utility
//********************************************************************************************************************************	
	public static void Pause(){
		NoahPassManager.getInstance().pause();
	}
	
	public static void Resume(){
		NoahPassManager.getInstance().resume();
	}
	
	/**
	 * Posts a_2.c() to the UI thread, so setContext or Init must have stored an Activity first.
	 */
	public void pause(){
		NoahPassManager noahMan = NoahPassManager.getInstance();
		noahMan.mContext.runOnUiThread(new Runnable() {
			public void run() {
				a_2.c();
			}
		});
	}
	
	/**
	 * Resuming always does a fresh Connect, which clears the retry counter and the user-ID state.
	 */
	public void resume() {	
		NoahPassManager.getInstance().Connect(false);
	}
	
	public static void connect(int isGoogleConnect){
		NoahPassManager.getInstance().Connect((isGoogleConnect != 0) ? true : false);
	}
	
	/**
	 * From API 13, a smallest width of 600 dp or more counts as a tablet; earlier versions use the
	 * large screen-size bucket or above. For example, a 411 dp smallest width is treated as a
	 * phone.
	 */
	private boolean IsTablet(){
		Configuration config = mContext.getApplicationContext().getResources().getConfiguration();
		if (Build.VERSION.SDK_INT >= 13) {
			if (config.smallestScreenWidthDp < 600) {
				Log.e(TAG, "is Phone.");
				return false;
			}
		}else{
			if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				Log.e(TAG, "is Phone.");
				return false;
			}
		}
		
		Log.e(TAG, "is Tablet.");
		return true;
	}
	
	/**
	 * Used only for log text; codes not listed print UNKNOWN.
	 */
	private String getResultString(int resultCode){
		String result = "UNKNOWN";
		switch (resultCode){
        case 900: // SUCCESS
        	result = "SUCCESS";
        	break;

        case 901: // FAILURE
        	result = "FAILURE";
        	break;

        case 800: // UNCONNECTED
        	result = "UNCONNECTED";
        	break;

        case 600: // COMMIT OVER
        	result = "COMMIT OVER";
        	break;

        case 700: // LACK OF POINT
        	result = "LACK OF POINT";
        	break;

        case 701: // MISMATCHING
        	result = "MISMATCHING";
        	break;

        case 902: // TOUCHED
        	result = "TOUCHED";
        	break;

        case 903: // CLOSE
        	result = "CLOSE";
        	break;

        case 904: // CHANGED
        	result = "CHANGED";
        	break;
		}
		return result;
	}
}

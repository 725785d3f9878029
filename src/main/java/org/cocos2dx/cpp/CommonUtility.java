/*
 * Exposes store-name constants obtained from native code, plus a check for whether a network is
 * active and connected.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtility {
    private static native String GetReleasedStoreNameJNI();
    private static native String GetStoreNameGooglePlayJNI();
    private static native String GetStoreNameAppStoreJNI();
    private static native String GetStoreNameAmazonJNI();

    /**
     * These initializers call native methods when the class first loads, so the library that
     * registers them must already be loaded or class initialization fails with
     * UnsatisfiedLinkError.
     */
    public static final String RELEASED_STORE_NAME = CommonUtility.GetReleasedStoreNameJNI();
    public static final String STORE_NAME_GOOGLEPLAY = CommonUtility.GetStoreNameGooglePlayJNI();
    public static final String STORE_NAME_APPSTORE = CommonUtility.GetStoreNameAppStoreJNI();
    public static final String STORE_NAME_AMAZON = CommonUtility.GetStoreNameAmazonJNI();

    public static boolean IsNetworkConnection(Context context) {

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // A null result means no default network is active.
        if (netInfo == null) {
            return false;
        }

        // An active network may still be connecting, so only a connected one counts.
        if (!netInfo.isConnected()) {
            return false;
        }

        return true;
    }
}

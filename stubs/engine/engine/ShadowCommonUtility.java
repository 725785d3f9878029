/*
 * Stand-in for libcocos2dcpp: CommonUtility's store-name natives, answered from Engine's settings.
 */
package engine;

import org.cocos2dx.cpp.CommonUtility;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CommonUtility.class, isInAndroidSdk = false)
public class ShadowCommonUtility {

    @Implementation
    protected static String GetReleasedStoreNameJNI() {
        return Engine.releasedStoreName;
    }

    @Implementation
    protected static String GetStoreNameGooglePlayJNI() {
        return Engine.storeNameGooglePlay;
    }

    @Implementation
    protected static String GetStoreNameAppStoreJNI() {
        return Engine.storeNameAppStore;
    }

    @Implementation
    protected static String GetStoreNameAmazonJNI() {
        return Engine.storeNameAmazon;
    }
}

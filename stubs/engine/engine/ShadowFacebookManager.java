/*
 * Stand-in for libcocos2dcpp: records FacebookManager's startup, profile-image and posting result
 * callbacks in Engine.calls.
 */
package engine;

import org.cocos2dx.cpp.FacebookManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = FacebookManager.class, isInAndroidSdk = false)
public class ShadowFacebookManager extends ShadowActivity {

    @Implementation
    protected void FacebookStartupResultCallbackJNI(String in_szFacebookID, int in_iErrorType) {
        Engine.record("FacebookStartupResultCallbackJNI", in_szFacebookID, in_iErrorType);
    }

    @Implementation
    protected void FacebookGetProfileImageResultCallbackJNI(int in_iErrorType) {
        Engine.record("FacebookGetProfileImageResultCallbackJNI", in_iErrorType);
    }

    @Implementation
    protected void MessageToFacebookResultCallbackJNI(int in_iErrorType) {
        Engine.record("MessageToFacebookResultCallbackJNI", in_iErrorType);
    }
}

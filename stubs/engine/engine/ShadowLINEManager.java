/*
 * Stand-in for libcocos2dcpp: records LINEManager's result callback in Engine.calls.
 */
package engine;

import org.cocos2dx.cpp.LINEManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LINEManager.class, isInAndroidSdk = false)
public class ShadowLINEManager {

    @Implementation
    protected void MessageToLINEResultCallbackJNI(final int result_code) {
        Engine.record("MessageToLINEResultCallbackJNI", result_code);
    }
}

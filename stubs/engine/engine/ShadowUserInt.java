/*
 * Stand-in for libcocos2dcpp: UserInt's native int table and debug flag, from Engine's settings.
 */
package engine;

import org.cocos2dx.cpp.UserInt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UserInt.class, isInAndroidSdk = false)
public class ShadowUserInt {

    @Implementation
    protected int getUserIntBridge(int eIndex) {
        return Engine.userInts.get(eIndex);
    }

    @Implementation
    protected boolean getDebugEnableBridge() {
        return Engine.debugMode == 1;
    }
}

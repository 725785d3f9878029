/*
 * Stand-in for libcocos2dcpp: MetapsManager's debug mode, from Engine.debugMode.
 */
package engine;

import org.cocos2dx.cpp.MetapsManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MetapsManager.class, isInAndroidSdk = false)
public class ShadowMetapsManager {

    @Implementation
    protected int getDebugMode() {
        return Engine.debugMode;
    }
}

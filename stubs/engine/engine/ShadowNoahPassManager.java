/*
 * Stand-in for libcocos2dcpp: NoahPassManager's debug mode, from Engine.debugMode.
 */
package engine;

import org.cocos2dx.cpp.NoahPassManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NoahPassManager.class, isInAndroidSdk = false)
public class ShadowNoahPassManager {

    @Implementation
    protected int getDebugMode() {
        return Engine.debugMode;
    }
}

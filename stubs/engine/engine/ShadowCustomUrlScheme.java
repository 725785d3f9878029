/*
 * Stand-in for libcocos2dcpp: records the URL scheme and query CustomUrlScheme hands to the engine.
 */
package engine;

import org.cocos2dx.cpp.CustomUrlScheme;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CustomUrlScheme.class, isInAndroidSdk = false)
public class ShadowCustomUrlScheme {

    @Implementation
    protected void urlSchemeCallback(String urlScheme, String urlQuery) {
        Engine.record("urlSchemeCallback", urlScheme, urlQuery);
    }
}

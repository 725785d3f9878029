/*
 * Stand-in for libcocos2dcpp: UserString's native string table, read from Engine.userStrings by
 * the index's ordinal.
 */
package engine;

import org.cocos2dx.cpp.UserString;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UserString.class, isInAndroidSdk = false)
public class ShadowUserString {

    @Implementation
    protected String getUserStringBridge(int eIndex) {
        return Engine.userStrings.get(UserString.eStringIndex.values()[eIndex]);
    }
}

/*
 * Stand-in for libcocos2dcpp: records MailManager's mail and SMS result callbacks in Engine.calls.
 */
package engine;

import org.cocos2dx.cpp.MailManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MailManager.class, isInAndroidSdk = false)
public class ShadowMailManager {

    @Implementation
    protected void MessageToMailResultCallbackJNI(int ResultCode) {
        Engine.record("MessageToMailResultCallbackJNI", ResultCode);
    }

    @Implementation
    protected void MessageToSMSResultCallbackJNI(int ResultCode) {
        Engine.record("MessageToSMSResultCallbackJNI", ResultCode);
    }
}

/*
 * Stand-in for libcocos2dcpp: FriendinvitationResult's native result codes, from Engine's settings.
 */
package engine;

import org.cocos2dx.cpp.FriendinvitationResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FriendinvitationResult.class, isInAndroidSdk = false)
public class ShadowFriendinvitationResult {

    @Implementation
    protected int getResultCodeSuccessJNI() {
        return Engine.resultSuccess;
    }

    @Implementation
    protected int getResultCodeCancelJNI() {
        return Engine.resultCancel;
    }

    @Implementation
    protected int getResultCodeUnknownErrorJNI() {
        return Engine.resultUnknownError;
    }

    @Implementation
    protected int getResultCodeConnectedErrorJNI() {
        return Engine.resultConnectedError;
    }

    @Implementation
    protected int getResultCodeNonAccountsErrorJNI() {
        return Engine.resultNonAccountsError;
    }

    @Implementation
    protected int getResultCodeSuspendedAccountErrorJNI() {
        return Engine.resultSuspendedAccountError;
    }

    @Implementation
    protected int getResultCodeRateLimitErrorJNI() {
        return Engine.resultRateLimitError;
    }

    @Implementation
    protected int getResultCodeGrantedErrorJNI() {
        return Engine.resultGrantedError;
    }
}

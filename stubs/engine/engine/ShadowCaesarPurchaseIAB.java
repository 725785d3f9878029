/*
 * Stand-in for libcocos2dcpp: the helper and payload-client class names CaesarPurchaseIAB asks the
 * engine for, from Engine's settings.
 */
package engine;

import jp.co.ralterel.sp.caeser.CaesarPurchaseIAB;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CaesarPurchaseIAB.class, isInAndroidSdk = false)
public class ShadowCaesarPurchaseIAB {

    @Implementation
    protected static String GetHelperClassNameJNI() {
        return Engine.helperClassName;
    }

    @Implementation
    protected static String GetPayloadClientClassNameJNI() {
        return Engine.payloadClientClassName;
    }
}

/* Stand-in for Google Play services' exception (obfuscated h_2) that AdvertisingIdClient.getAdvertisingIdInfo
 * declares: the services are not available and the user cannot mend that. */
package com.google.android.gms.common;

public class h_2 extends Exception {
    public h_2(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}

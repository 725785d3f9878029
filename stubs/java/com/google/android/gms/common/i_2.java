/* Stand-in for Google Play services' exception (obfuscated i_2) that AdvertisingIdClient.getAdvertisingIdInfo
 * declares: the services are not available, but the user can mend that (install, update, enable). */
package com.google.android.gms.common;

public class i_2 extends Exception {
    public i_2(int errorCode) {
        super("Google Play services repairable: " + errorCode);
    }
}

/* Stand-in for Google Play services' GooglePlayServicesNotAvailableException, which AdvertisingIdClient.getAdvertisingIdInfo
 * declares: the services are not available and the user cannot mend that. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}

/* Stand-in for Google Play services' GooglePlayServicesRepairableException, which AdvertisingIdClient.getAdvertisingIdInfo
 * declares: the services are not available, but the user can mend that (install, update, enable). */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int errorCode) {
        super("Google Play services repairable: " + errorCode);
    }
}

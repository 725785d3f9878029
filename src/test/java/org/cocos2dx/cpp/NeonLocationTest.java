/*
 * Tests neon's location support: a state number moved by the fine-location permission dialog and
 * its result, provider checks, and a one-shot location request that can be cancelled. The states
 * seen here are 0 before asking, 1 while the dialog is open, 3 after a denial and 2 after a grant.
 * Location fixes are fed in through the LocationManager shadow and delivered by idling the main
 * looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class NeonLocationTest {

    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void permissionDialogMovesLocationState() {
        // Notification permission is granted first so that the last requested permission checked
        // below can be the location one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        assertEquals(0, neon.locationState());
        neon.setPermissionDialog();
        assertEquals(1, neon.locationState());
        assertEquals(FINE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Results are delivered directly with request code 1; a later grant moves the state from 3
        // to 2, so a denial does not stick.
        activity.onRequestPermissionsResult(1, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, neon.locationState());
        activity.onRequestPermissionsResult(1, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, neon.locationState());
        assertTrue(neon.isGPSEnable());
    }

    @Test
    public void requestGetsOneFixAndCancelStopsIt() {
        neon activity = Robolectric.buildActivity(neon.class).create().get();
        // Without the permission, the permission check and a request both fail, and location
        // counts as disabled.
        assertFalse(neon.isGPSPermissionEnable());
        assertFalse(neon.requestGpsCommunication());
        assertFalse(neon.isGPSEnable());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        assertTrue(neon.isGPSPermissionEnable());
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, location is disabled and requests are refused; enabling GPS
        // alone is enough to count as enabled.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(neon.isGPSEnable());
        assertFalse(neon.requestGpsCommunication());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(neon.isGPSEnable());

        assertTrue(neon.requestGpsCommunication());
        // A fix delivered after the cancel must not finish the request, so the cancel stops the
        // update from being taken.
        neon.cancelGpsCommunication();
        locations.simulateLocation(fix(10, 20));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(neon.isFinishedGpsCommunication());

        assertTrue(neon.requestGpsCommunication());
        Location fix = fix(35.68, 139.76);
        // The mock flag set on this fix is passed through to isMockLocation.
        fix.setMock(true);
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(neon.isFinishedGpsCommunication());
        assertEquals(35.68, neon.getLatitude(), 1e-9);
        assertEquals(139.76, neon.getLongitude(), 1e-9);
        assertTrue(neon.isMockLocation());
        // No update listeners remain after the first fix, so a request takes a single fix.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /**
     * Builds a GPS-provider fix at the given coordinates, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}

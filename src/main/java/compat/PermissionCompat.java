/*
 * Runtime permission check that also works below API 23, where every permission in the manifest
 * is granted at install time.
 */
package compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return context.checkSelfPermission(permission);
    }
}

/*
 * Tells whether the device looks rooted: a build signed with test keys, or an su binary in one
 * of the usual places.
 */
package org.cocos2dx.cpp;

import android.os.Build;

import java.io.File;

public class RootUtil {
    private static final String[] kSuPaths = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk",
    };

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : kSuPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

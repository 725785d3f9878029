/*
 * Stand-in for libcocos2dcpp: neon's natives. initCricket sets up the engine with the context and
 * assigns DownloadResult's codes from Engine's settings; destroyCricket lets the context go. The
 * web view back key and the sharing results are recorded in Engine.calls, as are init and destroy.
 */
package engine;

import android.content.Context;

import org.cocos2dx.cpp.DownloadResult;
import org.cocos2dx.cpp.neon;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = neon.class, isInAndroidSdk = false)
public class ShadowNeon extends ShadowActivity {

    @Implementation
    protected void webviewScenePop() {
        Engine.record("webviewScenePop");
    }

    @Implementation
    protected static void onSharingCompleted(String componentName) {
        Engine.record("onSharingCompleted", componentName);
    }

    @Implementation
    protected static void onSharingCanceled(int sdkVersion) {
        Engine.record("onSharingCanceled", sdkVersion);
    }

    @Implementation
    protected static void initCricket(Context context) {
        Engine.context = context;
        DownloadResult.SUCCESS = Engine.downloadSuccess;
        DownloadResult.NETWORK_ERROR = Engine.downloadNetworkError;
        DownloadResult.FILE_NOT_FOUND = Engine.downloadFileNotFound;
        DownloadResult.UNKNOWN_ERROR = Engine.downloadUnknownError;
        Engine.record("initCricket");
    }

    @Implementation
    protected static void destroyCricket(Context context) {
        Engine.context = null;
        Engine.record("destroyCricket");
    }
}

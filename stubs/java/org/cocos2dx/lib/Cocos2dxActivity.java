/* Stand-in for the cocos2d-x engine's Cocos2dxActivity: keeps the running activity for getContext(),
 * shows the game view from onCreateView() as content, and keeps whether the game runs: onPause pauses
 * it, onResume resumes it unless the lock screen is up, and onResumeEx resumes it (after unlock). */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private boolean mGameResumed = false;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (!km.isKeyguardLocked()) {
            mGameResumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameResumed = false;
    }

    public void onResumeEx() {
        mGameResumed = true;
    }

    /** Whether the game runs (for tests). */
    public boolean isGameResumed() {
        return mGameResumed;
    }
}

/* Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: the game's view. The engine's renderer is
 * native, so this stand-in sets none; setEGLConfigChooser comes from GLSurfaceView. */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}

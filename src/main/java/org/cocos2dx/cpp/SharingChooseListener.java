/*
 * Callback that receives the component a user picked in a share chooser.
 */
package org.cocos2dx.cpp;

import android.content.ComponentName;

public interface SharingChooseListener {
    void onChosen(ComponentName name);
}

/*
 * Receives the broadcast sent after a user picks a target in a chooser. It reads the chosen
 * component from EXTRA_CHOSEN_COMPONENT and hands it to the one static listener registered
 * beforehand with setListener.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class SharingChooseReceiver extends BroadcastReceiver {

    /**
     * All receiver instances share this field; a later setListener call replaces the earlier
     * listener, and null turns forwarding off.
     */
    private static SharingChooseListener mListener = null;

    public static void setListener(SharingChooseListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName componentName;

        // API 33 added the typed getParcelableExtra overload, so older devices must use the
        // untyped call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android TIRAMISU(33) 未満の端末の場合
            componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        } else {
            // Android TIRAMISU(33) 以上の端末の場合
            componentName = intent.getParcelableExtra(
                    Intent.EXTRA_CHOSEN_COMPONENT,
                    ComponentName.class);
        }

        // With no listener registered, the component is read and then dropped. componentName is
        // null if the extra is absent.
        if (mListener != null) {
            mListener.onChosen(componentName);
        }
    }
}

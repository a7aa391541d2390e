/*
 * Two callbacks: attachment to a panel Activity, and destruction.
 */
package com.quanoto.modules.debugpanel;

import android.app.Activity;

public interface DebugPanelLifecycle {
    void onPanelAttached(Activity panel);
    void onDestroy();
}

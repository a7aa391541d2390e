/*
 * Routes lifecycle events to an AppLifecycleListener: ON_START calls onMoveToForeground and
 * ON_STOP calls onMoveToBackground, while any other event is ignored.
 */
package com.quanoto.modules.debugpanel.uimeasure.mask.observer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.c;
import android.arch.lifecycle.i;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppLifecycleListener_LifecycleAdapter implements c {
    final AppLifecycleListener listener;

    static {
        ReportUtil.addClassCallTime(2066504933);
    }

    AppLifecycleListener_LifecycleAdapter(AppLifecycleListener appLifecycleListener) {
        this.listener = appLifecycleListener;
    }

    @Override
    public final void a(Lifecycle.Event oEvent, boolean suppressCalls, i methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // When suppressCalls is true, no listener method runs for any event.
        if (!suppressCalls) {
            if (oEvent == Lifecycle.Event.ON_START) {
                // Without a logger the call always happens; with one, it happens only when K
                // returns true for the method's name.
                if (!hasLogger || methodCallsLogger.K("onMoveToForeground")) {
                    listener.onMoveToForeground();
                }
            } else if (oEvent == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || methodCallsLogger.K("onMoveToBackground")) {
                    listener.onMoveToBackground();
                }
            }
        }
    }
}

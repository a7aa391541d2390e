/*
 * Lets an observer drop itself from the Pigeon singleton when its owner reaches ON_DESTROY. The
 * helper's static method is tagged for the same event and unregisters the observer only when
 * Pigeon reports it as registered.
 */
package com.quanoto.modules.brick.base.lifecycle;

import android.arch.lifecycle.Lifecycle;

import c.a.b.d_2;
import c.a.b.l_2;

import com.quanoto.pigeon.Pigeon;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface PigeonAutoUnregisterObserver extends d_2 {
    @l_2(Lifecycle.Event.ON_DESTROY)
    void onLifecycleDestroy();

    final class LifecycleUnregisterHelper {
        static {
            ReportUtil.addClassCallTime(262876001);
        }

        @l_2(Lifecycle.Event.ON_DESTROY)
        public static void onLifecycleDestroy(PigeonAutoUnregisterObserver pigeonAutoUnregisterObserver) {
            Pigeon.Companion companion = Pigeon.companion;
            if (companion.getInstance().isRegistered(pigeonAutoUnregisterObserver)) {
                companion.getInstance().unregister(pigeonAutoUnregisterObserver);
            }
        }
    }
}

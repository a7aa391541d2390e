// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.controller.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The running businesses: started here, found by class while they run. */
public final class ControllerRouter {

    private static final List<BaseController> RUNNING = new ArrayList<>();

    private ControllerRouter() {
    }

    public static void start(Context context, BaseController controller) {
        RUNNING.add(controller);
        controller.go(context);
    }

    /** The newest running business of that class (or a subclass), or null. */
    public static BaseController findController(Class<?> controllerClass) {
        for (int i = RUNNING.size() - 1; i >= 0; i--) {
            if (controllerClass.isInstance(RUNNING.get(i))) {
                return RUNNING.get(i);
            }
        }
        return null;
    }

    static void remove(BaseController controller) {
        RUNNING.remove(controller);
    }
}

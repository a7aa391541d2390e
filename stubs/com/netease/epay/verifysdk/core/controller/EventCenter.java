// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core.controller;

import com.netease.epay.verifysdk.controller.base.ControllerRouter;

/** Finds the running business of a controller class, to hand it a page's result. */
public final class EventCenter {

    private EventCenter() {
    }

    public static ResultHandler find(Class<?> controllerClass) {
        return ControllerRouter.findController(controllerClass);
    }
}

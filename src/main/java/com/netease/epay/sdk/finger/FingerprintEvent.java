package com.netease.epay.sdk.finger;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.ControllerRouter;

/**
 * The outcome of a fingerprint action, handed to the "finger" controller. A status check also
 * fills the three flags.
 */
public class FingerprintEvent extends BaseEvent {
    public boolean isCanShow;
    public boolean isOpened;
    public boolean isCanSet;

    public FingerprintEvent(String code, String msg) {
        super(code, msg);
    }

    /** Hands the event to the running "finger" controller; dropped when none runs. */
    void sendToController() {
        FingerController controller = (FingerController) ControllerRouter.getController("finger");
        if (controller != null) {
            controller.deal(this);
        }
    }
}

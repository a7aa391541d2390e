// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.ui;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.controller.BaseController;

/** The check a business runs from CommonEntranceActivity before its first page opens. */
public abstract class AbsPreCheckAction {

    protected final SdkActivity act;
    protected final BaseController controller;

    public AbsPreCheckAction(SdkActivity act, BaseController controller) {
        this.act = act;
        this.controller = controller;
    }

    public abstract void execute();

    /** Ends the business with the server's answer: the entrance page closes, the controller gets it. */
    protected void exit(NewBaseResponse response) {
        if (act != null && !act.isFinishing()) {
            act.finish();
        }
        if (controller != null) {
            controller.deal(new BaseEvent(response.retcode, response.retdesc, act));
        }
    }
}

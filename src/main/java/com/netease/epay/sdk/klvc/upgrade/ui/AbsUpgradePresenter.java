/*
 * Base presenter for the upgrade screens. It holds the view until destroy and sends events that
 * end the flow to the controller registered under AccountUpgrade.
 */
package com.netease.epay.sdk.klvc.upgrade.ui;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.upgrade.AccountUpgradeController;

/**
 * 内部封装公共事件处理流程
 */
abstract class AbsUpgradePresenter<T extends AbsAccountUpgradeActivity> {

    T view;

    AbsUpgradePresenter(T view) {
        this.view = view;
    }

    abstract void init();

    public void deal(BaseEvent event) {
        // The event carries the view as its activity. The view is closed even when no controller
        // is registered, so deal always ends this screen.
        event.activity = view;
        AccountUpgradeController controller = (AccountUpgradeController) ControllerRouter.getController("AccountUpgrade");
        if (controller != null) {
            controller.deal(event);
        }
        view.close();
    }

    public void destroy() {
        view = null;
    }

    void failedOnInvalidateProcess() {
        deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR, view));
    }
}

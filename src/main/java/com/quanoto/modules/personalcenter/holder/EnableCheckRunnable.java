/*
 * Re-sends the push switch message for the bound item, but only when system notifications are on
 * and the model still reports the push as not open. It reaches the holder, context and model
 * through the callback chain.
 */
package com.quanoto.modules.personalcenter.holder;

import app.util.PushUtils;

public class EnableCheckRunnable implements Runnable {
    public final DialogButtonCallback dialogCallback;

    public EnableCheckRunnable(DialogButtonCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void run() {
        if (PushUtils.isNotificationEnabled() && !dialogCallback.notificationCallback.settingClickListener.model.isHasOpen()) {
            dialogCallback.notificationCallback.settingClickListener.holder.sendMessage(dialogCallback.notificationCallback.settingClickListener.bindContext, 2131301831, dialogCallback.notificationCallback.settingClickListener.model);
        }
    }
}

/*
 * Handles clicks on a row's push switch by asking NotificationUtils whether tips are needed for
 * the row's category, passing it a new NotificationCallback. The holder, model and context kept
 * here are used later to send the switch message.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;

import com.quanoto.modules.setting.model.PushContentModel;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.core.modules.notification.permission.NotificationUtils;

public class PushSettingClickListener implements View.OnClickListener {
    public final PushContentHolder holder;
    public final PushContentModel model;
    public final AdapterContext bindContext;

    public PushSettingClickListener(PushContentHolder holder, PushContentModel model, AdapterContext bindContext) {
        this.holder = holder;
        this.model = model;
        this.bindContext = bindContext;
    }

    @Override
    public void onClick(View v) {
        NotificationUtils.showTipsIfNeeded(holder.getContext(), null, model.getCatName(), "pushMsgSettingsPage", true, null, new NotificationCallback(this));
    }
}

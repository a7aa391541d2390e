package com.quanoto.modules.personalcenter.holder;

import android.view.View;

import com.quanoto.modules.setting.model.PushContentModel;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.lib.module.notification.check.NotificationPageLauncher;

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
        // Starts the notification check for this category. NotificationCallback handles the
        // outcome and reports the toggle through the holder.
        NotificationPageLauncher.checkNotification(holder.getContext(), "pushMsgSettingsPage", model.getCatName(), 0, true, new NotificationCallback(this));
    }
}

/*
 * Acts on the notification permission result of a push switch click. When system notifications are
 * off, it shows a two-button dialog whose clicks go to DialogButtonCallback. Otherwise it sends
 * the switch message through the holder right away.
 */
package com.quanoto.modules.personalcenter.holder;

import com.quanoto.modules.notification.model.NotificationItemInfo;

import com.quanoto.base.util.StringUtils;
import app.core.modules.notification.permission.NotificationResultListener;
import app.core.modules.notification.permission.NotificationStatusListener;
import app.dialog.DialogFactory;

public class NotificationCallback implements NotificationStatusListener {
    public final PushSettingClickListener settingClickListener;

    public NotificationCallback(PushSettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    @Override
    public void onNotificationDisabled(NotificationItemInfo itemInfo, int position, NotificationResultListener resultListener) {
        // The dialog uses the holder's context and a fixed prompt. It gets this instance so the
        // later enable check reaches the same listener.
        DialogFactory.getInstance().createSimpleSelfDefinedDialog(settingClickListener.holder.getContext(), 17, null, "你需要先开启系统通知，才能接收感兴趣的消息哦~", StringUtils.getString(R.string.account_submit), StringUtils.getString(R.string.price_unit_str), new DialogButtonCallback(this, resultListener, itemInfo, position)).show();
    }

    @Override
    public void onNotificationEnable() {
        settingClickListener.holder.sendMessage(settingClickListener.bindContext, 2131301831, settingClickListener.model);
    }

    @Override
    public void shouldNotShowDialogOrBanner(NotificationItemInfo itemInfo, int position, NotificationResultListener resultListener) {
        // Handled the same way as enabled notifications, so the message is sent without a dialog.
        onNotificationEnable();
    }
}

package com.quanoto.base.service;

import android.content.Context;

import account.BaseView;

/**
 * Registry-keyed service (account.ServiceRegistry) that asks the user to turn on push
 * notifications when they are off: a short tip, or a guide dialog that leads to the notification
 * settings. source names the page or scene that asks; type is the guide's kind as the server
 * counts it ("2": a reminder the user just subscribed to).
 */
public interface PushService extends BaseView {

    void showPushTip(Context context, String message, String source);

    void showPushPermissionGuide(Context context, String message, String source, String type);

    void showPushGuide(Context context, String message, String source, String type, boolean forceShow);
}

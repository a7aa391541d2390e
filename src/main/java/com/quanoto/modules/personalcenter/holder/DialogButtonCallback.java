/*
 * Handles the buttons of the notification-disabled dialog for one push item. The left button
 * reports a close to the result listener, and the right button queues an EnableCheckRunnable
 * before reporting an open. It carries the NotificationCallback so the queued check can reach the
 * holder, model and adapter context of the original switch click.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;

import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.notification.model.NotificationItemInfo;

import de.greenrobot.event.EventBus;

import androidx.core.util.Pair;
import app.core.modules.notification.permission.NotificationResultListener;
import dialog.callback.OnDialogButtonPositionListener;

public class DialogButtonCallback implements OnDialogButtonPositionListener {
    public final NotificationCallback notificationCallback;
    public final NotificationResultListener resultListener;
    public final NotificationItemInfo itemInfo;
    public final int position;

    public DialogButtonCallback(NotificationCallback notificationCallback, NotificationResultListener resultListener, NotificationItemInfo itemInfo, int position) {
        this.notificationCallback = notificationCallback;
        this.resultListener = resultListener;
        this.itemInfo = itemInfo;
        this.position = position;
    }

    @Override
    public boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition buttonPosition) {
        // Positions other than LEFT and RIGHT do nothing.
        switch (buttonPosition) {
            case LEFT:
                resultListener.onCloseClick(itemInfo, position);
                break;
            case RIGHT:
                // Posts a tagged check that re-sends the switch state once notifications are on
                EventBus.getDefault().post(Message.obtain(null, -1, new Pair<>("PushContentHolder", new EnableCheckRunnable(this))));
                // The tagged check is posted before onOpenClick, so it is already queued when the
                // result listener acts on the confirmation.
                resultListener.onOpenClick(itemInfo, position);
                break;
            default:
                break;
        }
        // Returns false for every button position. What the dialog does with that value is up to
        // CommonDialog.
        return false;
    }
}

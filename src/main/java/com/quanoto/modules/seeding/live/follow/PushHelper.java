package com.quanoto.modules.seeding.live.follow;

import android.content.Context;

import app.notify.NotificationHelper;
import com.quanoto.modules.dialog.DialogUtils;

/**
 * After a follow of a live room: the anchor's start is told by a notification, so with
 * notifications off the user is asked to turn them on (the system's notification settings open).
 * The page hears the outcome through its PushListener.
 */
public class PushHelper {

    /** followStatus of a user who is now followed. */
    static final int FOLLOWED = 1;

    private final Context mContext;

    public PushHelper(Context context) {
        mContext = context;
    }

    /** Called when the follow state of openId changed to followStatus. */
    public void handlePushResult(String openId, int followStatus, final PushListener listener) {
        if (followStatus != FOLLOWED || listener == null) {
            return;
        }
        if (NotificationHelper.INSTANCE.isNotificationEnabled(mContext)) {
            listener.onPushOpenSuccess();
            return;
        }
        DialogUtils.buildDialog(mContext, "", "开启通知，主播开播时第一时间提醒你", "暂不开启", "去开启")
                .setNegativeClickListener(v -> listener.onPushOpenFail())
                .setConfirmClickListener(v -> {
                    listener.onPushPermissionJump();
                    NotificationHelper.openNotificationSettings(mContext);
                })
                .show();
    }

    /** Called when the page is back from the notification settings. */
    public void onPermissionReturned(PushListener listener) {
        if (NotificationHelper.INSTANCE.isNotificationEnabled(mContext)) {
            listener.onPushOpenSuccess();
        } else {
            listener.onPushOpenFail();
        }
    }
}

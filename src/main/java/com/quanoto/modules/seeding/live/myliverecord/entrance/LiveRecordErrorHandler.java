package com.quanoto.modules.seeding.live.myliverecord.entrance;

import android.app.Activity;
import android.content.Context;

import com.quanoto.modules.dialog.DialogUtils;

/**
 * Tells the anchor why a live-record request failed. The prompt has one button, "我知道了"; its
 * label and the error code go back to the page's ActionCallback, which decides what follows
 * (code -28675 closes the entrance).
 */
public final class LiveRecordErrorHandler {

    public static final String ACTION_KNOWN = "我知道了";

    /** A page's answer to a pressed button (or to a step of the launcher): the code and the label. */
    public interface ActionCallback {
        void callback(int code, String action);
    }

    private LiveRecordErrorHandler() {
    }

    public static void handle(Context context, int errorCode, ActionCallback callback) {
        handleError(context, errorCode, callback);
    }

    /**
     * Shows the prompt for errorCode. Nothing is shown for a page that is gone.
     */
    public static void handleError(Context context, final int errorCode, final ActionCallback callback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        DialogUtils.createAlert(context, messageOf(errorCode), ACTION_KNOWN, () -> {
            if (callback != null) {
                callback.callback(errorCode, ACTION_KNOWN);
            }
        }).show();
    }

    static String messageOf(int errorCode) {
        if (errorCode == -28686) {
            return "获取推流地址失败";
        }
        return "请求失败，请稍后再试（" + errorCode + "）";
    }
}

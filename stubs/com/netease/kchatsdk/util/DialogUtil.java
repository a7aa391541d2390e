// Stand-in for the NetEase chat SDK's alert helper (com.netease.kchatsdk.util.DialogUtil): a plain
// AlertDialog with an optional title, a message and one or two buttons.
package com.netease.kchatsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogUtil {
    private DialogUtil() {
    }

    public static void showAlertDialog(Activity activity, int messageId, int positiveId, int negativeId,
                                       DialogInterface.OnClickListener positive) {
        showAlertDialog(activity, messageId, positiveId, negativeId, positive, null);
    }

    public static void showAlertDialog(Activity activity, int messageId, int positiveId, int negativeId,
                                       DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        show(activity, null, activity.getString(messageId), activity.getString(positiveId),
                activity.getString(negativeId), positive, negative);
    }

    public static void showAlertDialog(Activity activity, int titleId, int messageId, int positiveId, int negativeId,
                                       DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        show(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(positiveId),
                activity.getString(negativeId), positive, negative);
    }

    public static void showAlertDialog(Activity activity, String message, String positive, String negative,
                                       DialogInterface.OnClickListener positiveListener) {
        show(activity, null, message, positive, negative, positiveListener, null);
    }

    private static void show(Activity activity, String title, String message, String positive, String negative,
                             DialogInterface.OnClickListener positiveListener,
                             DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }
}

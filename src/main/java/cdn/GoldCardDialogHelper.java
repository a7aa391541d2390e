/*
 * Decides whether to warn about mobile-data use before a CDN-backed action and reports the outcome
 * through a two-method callback. The warning applies only when a CDN host is given and the device
 * is on 4G. Callers can ask for a toast every time, or for a dialog shown at most once in 24
 * hours; when no dialog is needed, the callback's onConfirm is called directly.
 */
package cdn;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.ActivityStack;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

public class GoldCardDialogHelper {

    public static void showGoldCardDialog(Context context, String content, final GoldCardDialogCallback callback) {
        Resources res = context.getResources();
        MessageDialog messageDialog = DialogFactory.getInstance().createPlainDialog(context, content,
                null, res.getString(R.string.bxm), res.getString(R.string.bxl))
                .setOnCancel(() -> notifyConfirm(callback))
                .setOnConfirm(() -> notifyCancel(callback))
                .setAutoDismiss(true);
        // The dialog is built first, but it is shown only if the activity behind the context is
        // still alive.
        if (!ActivityStack.isActivityAlive(context)) {
            return;
        }
        View titleLayout = messageDialog.headerView;
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
        messageDialog.show();
    }

    public static void showDialogIfNeeded(Context context, String cdn, boolean always, GoldCardDialogCallback callback) {
        // A dead activity gets neither a dialog nor a callback.
        if (!ActivityStack.isActivityAlive(context)) {
            return;
        }
        if (TextUtils.isEmpty(cdn) || !NetworkUtils2.is4G()) {
            notifyProceed(callback);
            return;
        }
        // This path shows only a toast and returns without calling the callback.
        if (always) {
            ToastUtils.showResToast(R.string.ass);
            return;
        }
        showDialogOncePerDay(context, callback);
    }

    public static void showDialogOncePerDay(Context context, GoldCardDialogCallback callback) {
        // The default of 0 makes the interval huge, so the dialog shows on first use.
        long lastShowTime = PreferenceUtils.getLong3("pref_non_gold_card_dialog_time", 0L);
        // 判断是否与上一次显示间隔在 24 小时以内
        long intervalTime = System.currentTimeMillis() - lastShowTime;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; a dialog shown less than that long ago lets the
        // caller proceed at once.
        if (intervalTime <= 24 * 60 * 60 * 1000L) {
            notifyProceed(callback);
            return;
        }
        // 记录本次显示时间
        PreferenceUtils.putLong("pref_non_gold_card_dialog_time", System.currentTimeMillis());
        // 显示提示对话框
        String content = context.getResources().getString(R.string.ass);
        showGoldCardDialog(context, content, callback);
    }

    public static void notifyConfirm(GoldCardDialogCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onConfirm();
    }


    public static void notifyCancel(GoldCardDialogCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onCancel();
    }

    /**
     * Proceeding without a dialog is reported as onConfirm, the same callback as confirming.
     */
    public static void notifyProceed(GoldCardDialogCallback callback) {
        // 无需弹窗时直接继续
        if (callback == null) {
            return;
        }
        callback.onConfirm();
    }

    public interface GoldCardDialogCallback {
        void onConfirm();

        void onCancel();
    }

}

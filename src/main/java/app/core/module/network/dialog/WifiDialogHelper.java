package app.core.module.network.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.quanoto.R;

import app.util.ToastUtils;

/**
 * Warns that a video would play over mobile data. With a callback the viewer chooses (play or not);
 * a plain notice (no choice asked) is a toast.
 */
public final class WifiDialogHelper {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private WifiDialogHelper() {
    }

    public static void show(Context context, String videoUrl, boolean noticeOnly, final Callback callback) {
        if (context == null) {
            return;
        }
        if (noticeOnly || callback == null) {
            ToastUtils.show(context.getString(R.string.video_wifi_notice));
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.video_wifi_dialog_message)
                .setPositiveButton(R.string.video_wifi_dialog_play, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(R.string.video_wifi_dialog_cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}

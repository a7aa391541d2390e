/*
 * Runs update steps on the thread of its Looper, chosen by msg.what. The codes are either string
 * resource IDs, mostly shown as toasts, or the small integers -1 to 4 sent by other update
 * classes. FileDownloadThread posts its results here, and both success paths schedule code 0 after
 * three seconds to close the activity's dialog.
 */
package com.quanoto.ui.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.notification.NotificationHelper;

class UpdateHandler extends Handler {
    final UpdateActivity activity;
    /**
     * Holds the most recently scheduled delayed close message.
     */
    private Message result = null;

    UpdateHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.string.network_time_out:
                ToastUtils.showToastWithDuration(HTApplication.getInstance().getApplicationContext(), msg.what, Toast.LENGTH_LONG);
                break;

            case -1: // 开始更新
                // Starts the update through UpdateManager and passes the activity's handler as the
                // receiver for later messages.
                UpdateManager.getInstance().startUpdate(activity, activity.handler);
                break;

            case R.string.package_already_exist_install_directly:
                Toast.makeText(HTApplication.getInstance().getApplicationContext(), msg.what, Toast.LENGTH_LONG).show();
                result = obtainMessage(0);
                // Shows the toast first and closes the dialog three seconds later.
                sendMessageDelayed(result, 3000L);
                break;

            case  R.string.sd_card_save_ok_start_install:
                ToastUtils.showToastWithDuration(HTApplication.getInstance().getApplicationContext(), msg.what, Toast.LENGTH_LONG);
                result = obtainMessage(0);
                sendMessageDelayed(result, 3000L);
                break;
            case 0: // 关闭对话框
                activity.dismissDialog();
                break;
            case 1: // 显示更新通知
                NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext() ).showUpdateNotification(0);
                break;

            case 3: // 取消更新通知
                NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext()).cancelUpdateNotification();
                break;

            case 4: // 取消更新
                UpdateManager.getInstance().cancel();
                break;

            case 2: // 更新进度
                // arg1 carries the percentage to show.
                NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext())
                        .updateProgress(msg.arg1);
                break;

            case  R.string.download_fail_retry_later:
                ToastUtils.showToastWithDuration(HTApplication.getInstance().getApplicationContext(), msg.what, Toast.LENGTH_LONG);
                break;

            case R.string.sd_card_save_failed_install_cancel:
                // FileDownloadThread puts its resume offset in arg1 when saving or the hash check
                // fails, and -1 for other I/O errors. So only a failed resumed download, such as
                // offset 300,000, deletes the old package, while a fresh one with offset 0 or an
                // I/O error does not.
                if (msg.arg1 > 0) {
                    UpdateManager.getInstance().deleteOldPackage();
                }
                break;
        }
    }
}

/*
 * Modal dialog that starts downloading a video into outputDir/fileName as soon as it is
 * constructed, and shows percent progress on an arc view and a text label. A 60-second timer on a
 * ForwardingHandler ends the download as failed if it has not finished. Success, failure, the
 * close view and the timer all close the dialog through dismissDialog, which also clears the
 * timer. The cancelled flag is shared by the close path, the timer and the failure callback, so a
 * cancelled download shows no failure toast.
 */
package com.quanoto.modules.seeding.videodetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.net.DownloadTask;
import com.bradelor.progress.ArcProgress;

import app.util.ToastUtils;

import java.io.File;

import app.dialog.MessageDialog;
import app.handler.ForwardingHandler;

public class DownloadProgressDialog extends MessageDialog implements ForwardingHandler.MessageListener {
    public ForwardingHandler timeoutHandler;
    public ArcProgress progressView;
    public TextView percentText;
    public DownloadTask downloader;
    public boolean cancelled;

    public DownloadProgressDialog(Context context, String videoUrl, String outputDir, String fileName, DownloadSuccessListener downloadSuccessListener) {
        super(context, R.style.DownloadProgressDialog);
        setContentView(R.layout.alert_dialog_download);
        // Back presses don't close it; only the close view, the timer or a download result do.
        setCancelable(false);
        progressView = (ArcProgress) findViewById(R.id.progress_view_2);
        percentText = (TextView) findViewById(R.id.percent_text);
        findViewById(R.id.download_progress_dialog_view_1).setOnClickListener(v -> {
            dismissDialog();
            cancelled = true;
            downloader.cancel();
        });

        timeoutHandler = new ForwardingHandler(this);
        // Message 0 reaches handleMessage after 60000 ms unless dismissDialog clears it first.
        timeoutHandler.sendEmptyMessageDelayed(0, 60000);

        downloader = new DownloadTask(videoUrl, outputDir, fileName, 0);
        downloader.reportProgress = true;
        downloader.rawPath = true;
        downloader.listener = new DownloadTask.DownloadListener3() {
            @Override
            public void onSuccess(String path, String url) {
                ToastUtils.showTextToast("已保存至相册");
                dismissDialog();
                // Asks the media scanner to index the saved file at outputDir/fileName so it shows
                // up in the gallery.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(new File(outputDir + File.separator + fileName))));
                if (downloadSuccessListener != null) {
                    downloadSuccessListener.onLoadSuccess();
                }
            }

            @Override
            public void onProgress(String url, long sum, long pro) {
                // Multiplies before dividing, in long arithmetic: pro 512 of sum 2048 gives 51200
                // / 2048 = 25.
                int progress = (int) (pro * 100 / sum);
                percentText.setText(progress + "%");
                progressView.setProgressValue(progress);
            }

            @Override
            public void onFail(String url, int errorCode, String errorInfo) {
                if (!cancelled) {
                    ToastUtils.showTextToast("下载失败，请稍后再试");
                    dismissDialog();
                }
            }
        };
        downloader.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        ToastUtils.showTextToast("下载失败，请稍后再试");
        dismissDialog();
        cancelled = true;
        downloader.cancel();
    }

    public final void dismissDialog() {
        timeoutHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    public interface DownloadSuccessListener {
        void onLoadSuccess();
    }
}

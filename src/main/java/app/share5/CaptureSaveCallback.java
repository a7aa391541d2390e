/*
 * Bridges poster rendering to file saving: a ready poster bitmap is written out by a background
 * task, while a render error is reported straight to the capture callback as failure.
 */
package app.share5;

import android.content.Context;
import android.graphics.Bitmap;

import com.quanoto.modules.brick.image.ShareCardBuilder;

import task.TaskExecutor;

/**
 * captureView 截图保存回调
 */
class CaptureSaveCallback implements ShareCardBuilder.BitmapCallback {
    final String filePath;
    /**
     * The unposted source bitmap, kept so the save task can recycle it after writing.
     */
    final Bitmap sourceBitmap;
    final Context context;
    final WebCaptureUtil.CaptureCallback callback;

    CaptureSaveCallback(String filePath, Bitmap sourceBitmap, Context context, WebCaptureUtil.CaptureCallback callback) {
        this.filePath = filePath;
        this.sourceBitmap = sourceBitmap;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(Bitmap result) {
        TaskExecutor.getInstance().execute(new SaveBitmapTask(this, result));
    }

    @Override
    public void onError(String error) {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}

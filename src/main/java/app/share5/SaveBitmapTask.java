/*
 * Background step of poster saving: writes the poster as PNG to the target path and frees both the
 * poster and the source bitmap, then reports the path only if the requesting activity is still
 * alive.
 */
package app.share5;

import android.graphics.Bitmap;

import app.util.ActivityStack;
import app.util.BitmapUtils;

import task.AsyncCallback;

/**
 * 保存 Bitmap 到文件的异步任务
 */
class SaveBitmapTask implements AsyncCallback<Void> {
    final CaptureSaveCallback outer;
    final Bitmap bitmap;

    SaveBitmapTask(CaptureSaveCallback outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public Void doInBackground() {
        BitmapUtils.writeBitmapToFile(this.bitmap, this.outer.filePath, Bitmap.CompressFormat.PNG);
        // If the poster and the source are the same object, the second isRecycled check skips a
        // repeat recycle.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        if (this.outer.sourceBitmap != null && !this.outer.sourceBitmap.isRecycled()) {
            this.outer.sourceBitmap.recycle();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Liveness is judged from the stored context; a dead activity turns an already saved file
        // into a failure report.
        if (!ActivityStack.isActivityAlive(this.outer.context)) {
            // Activity 已销毁，不回调成功
            if (this.outer.callback != null) {
                this.outer.callback.onFailure();
            }
            return;
        }
        if (this.outer.callback != null) {
            this.outer.callback.onSuccess(this.outer.filePath);
        }
    }
}

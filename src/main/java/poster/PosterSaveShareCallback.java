/*
 * Handles the path taken after the storage permission request. It writes the poster PNG to an
 * external path, then shows a toast, notifies media scanning for the file and shares it to the
 * chosen target. These follow-up steps run only while the host activity is alive.
 * PosterShareDataCallback reads savePath back from this object to build the payload.
 */
package poster;

import android.graphics.Bitmap;

import com.quanoto.R;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions.ShareLauncher;

import app.util.ActivityStack;
import app.util.BitmapUtils;
import app.util.ToastUtils;
import task.AsyncCallback;
import share.ShareTracker;

public class PosterSaveShareCallback implements AsyncCallback<Void> {
    public final PosterWindowListener listener;
    public final Bitmap bitmap;
    public final String savePath;
    public final ShareMeta.ShareOption option;

    public PosterSaveShareCallback(PosterWindowListener listener, Bitmap bitmap, String savePath, ShareMeta.ShareOption option) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.savePath = savePath;
        this.option = option;
    }

    @Override
    public Void doInBackground() {
        BitmapUtils.writeBitmapToFile(bitmap, savePath, Bitmap.CompressFormat.PNG);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        // Same liveness guard as PosterSaveCallback; without it the toast, scan and share would
        // all use a finished activity's context.
        if (!ActivityStack.isActivityAlive(SharePosterDialog2.getHostContext(listener.dialog))) {
            ShareTracker.getInstance().logQrShareDialog("mClickListener", "ActivityUtils.activityIsAlive is false");
            return;
        }
        ToastUtils.showTextToast(SharePosterDialog2.getHostContext(listener.dialog).getString(R.string.aow));
        BitmapUtils.notifyMediaScan(SharePosterDialog2.getHostContext(listener.dialog), savePath);
        ShareLauncher shareLauncher = new ShareLauncher().prepareDetails(-1, option.target, new PosterShareDataCallback(this));
        shareLauncher.share(SharePosterDialog2.getHostContext(listener.dialog), option.target, false);
    }
}

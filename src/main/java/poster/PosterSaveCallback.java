/*
 * Writes the poster bitmap as a PNG to savePath on a background task, then shares it to the chosen
 * target with GoodsPosterShareDataCallback building the payload. The write comes first because the
 * payload points at the file. The share goes ahead only while the host activity is still alive.
 */
package poster;

import android.graphics.Bitmap;

import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions.ShareLauncher;

import app.util.ActivityStack;
import app.util.BitmapUtils;
import task.AsyncCallback;
import share.ShareTracker;

public class PosterSaveCallback implements AsyncCallback<Void> {
    public final PosterWindowListener listener;
    public final Bitmap bitmap;
    public final String savePath;
    public final ShareMeta.ShareOption option;

    public PosterSaveCallback(PosterWindowListener listener, Bitmap bitmap, String savePath, ShareMeta.ShareOption option) {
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
        // By now the dialog has already been dismissed, so the host context is checked instead. A
        // dead activity is logged and the share is dropped.
        if (!ActivityStack.isActivityAlive(SharePosterDialog2.getHostContext(listener.dialog))) {
            ShareTracker.getInstance().logQrShareDialog("mClickListener", "ActivityUtils.activityIsAlive is false");
            return;
        }
        ShareLauncher shareLauncher = new ShareLauncher().prepareDetails(-1, option.target, new GoodsPosterShareDataCallback(this));
        shareLauncher.share(SharePosterDialog2.getHostContext(listener.dialog), option.target, false);
    }

}

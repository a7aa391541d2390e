/*
 * Handles a tap on a share option in the poster dialog. It snapshots the poster layout once, saves
 * and shares it on a background task, and dismisses the dialog straight away. Target 112 first
 * requests write-storage permission and then uses PosterSaveShareCallback with an external path.
 * Every other target uses PosterSaveCallback with the internal share path.
 */
package poster;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.window.ShareOptionViewHolder;

import app.share.ShareFiles;
import app.util.BitmapUtils;
import app.util.DialogUtils;
import task.TaskExecutor;
import permission.PermissionManager;

public class PosterWindowListener implements ShareOptionViewHolder.OnShareOptionClickListener {
    public final SharePosterDialog2 dialog;

    public PosterWindowListener(SharePosterDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view, final ShareMeta.ShareOption option) {
        ImageView imageView = (ImageView) dialog.findViewById(R.id.a1v);
        if (null != imageView) {
            // Hides the close icon before capture so that it is left out of the snapshot.
            imageView.setVisibility(View.GONE);
        }
        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.c7p);
        // The snapshot is cached on the dialog, so a later tap reuses the first capture.
        if (SharePosterDialog2.getSnapshot(dialog) == null) {
            SharePosterDialog2.setSnapshot(dialog, BitmapUtils.captureView(root));
        }
        // Held in a local so the task keeps the bitmap even after dismissal clears the dialog's
        // field.
        final Bitmap bitmap = SharePosterDialog2.getSnapshot(dialog);
        if (option.target == 112) {
            // 存 图片
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionManager.requestPermissions(SharePosterDialog2.getHostContext(dialog), perms, (context, permissionList) -> saveAndShare(bitmap, option, context, permissionList));
        } else {
            String savePath = ShareFiles.getSharePath(ShareFiles.buildFileName(null, "png"));
            TaskExecutor.getInstance().execute(new PosterSaveCallback(this, bitmap, savePath, option));
        }
        // Dismisses at once; the saving and sharing that follow rely on the host context, not on
        // the dialog.
        DialogUtils.dismissSafely(dialog);
    }

    private void saveAndShare(Bitmap bitmap, ShareMeta.ShareOption option, Context context, String[] permissions) {
        String savePath = ShareFiles.getShareExternalPath(ShareFiles.buildFileName(null, "png"));
        TaskExecutor.getInstance().execute(new PosterSaveShareCallback(this, bitmap, savePath, option));
    }
}

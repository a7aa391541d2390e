/*
 * Shows a share dialog through a lazily created singleton: share checks the data and a derived
 * URL, then chooses a dialog by style.
 */
package app.share6;

import android.content.Context;

import com.quanoto.modules.share.core.model.ShareMeta;

import app.share3.ShareDialog;
import app.share3.ShareQrDialog;
import app.util.DialogUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import share.ShareHelper;
import share.ShareTracker;

public class ShareLauncher {

    public static volatile ShareLauncher instance;

    public static ShareLauncher getInstance() {
        // Double-checked locking; the field is volatile so other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (ShareLauncher.class) {
                if (instance == null) {
                    instance = new ShareLauncher();
                }
            }
        }
        return instance;
    }

    public void share(Context context, ShareMeta.BaseShareData baseShareData) {
        if (baseShareData == null) {
            ToastUtils.showTextToast(context.getString(R.string.chf));
            ShareTracker.getInstance().logQRShare("share", "shareMeta is null or shareDetailData is null");
            return;
        }
        // The built URL is only tested for blank here; the dialogs receive baseShareData, not this
        // URL.
        String buildShareUrl = ShareHelper.buildShareUrl(109, baseShareData.linkUrl);
        if (StringHelper.isBlank(buildShareUrl)) {
            ToastUtils.showTextToast(context.getString(R.string.chf));
            ShareTracker.getInstance().logQRShare("share", "ewmUrl is blank");
            return;
        }
        int style = baseShareData.style;
        // Styles 3 or below, including zero and negatives, open the QR dialog; 5 opens
        // ShareDialog; 4 and anything above 5 show nothing and log nothing.
        if (style <= 3) {
            DialogUtils.showSafely(new ShareQrDialog(context, baseShareData));
        } else if (style == 5) {
            DialogUtils.showSafely(new ShareDialog(context, baseShareData));
        }
    }
}

/*
 * Builds the payload for PosterSaveShareCallback, customising only the default data: the saved PNG
 * path, the dialog's dated link, style 1 and the "shareposter" trigger.
 */
package poster;

import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

public class PosterShareDataCallback extends SharePlatformOptions.DefaultShareDataProvider {
    public String trigger = "shareposter";
    public final PosterSaveShareCallback outer;

    public PosterShareDataCallback(PosterSaveShareCallback outer) {
        this.outer = outer;
    }

    @Override
    public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData shareData) {
        // A null payload passes through untouched.
        if (shareData != null) {
            shareData.imageUrl = outer.savePath;
            shareData.linkUrl = SharePosterDialog2.getShareData(outer.listener.dialog).linkUrl;
            shareData.style = 1;
            shareData.trigger = trigger;
        }
        return shareData;
    }
}

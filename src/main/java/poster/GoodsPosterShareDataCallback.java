/*
 * Fills in the share payload for a poster that PosterSaveCallback has just written to disk. The
 * default builder points the payload at the saved file and takes the link and goods id from the
 * dialog's QR share data. Each platform builder only stamps the trigger tag. State is reached
 * through the outer chain: outer, then its listener, then that listener's dialog.
 */
package poster;

import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import java.util.HashMap;
import java.util.Map;

public class GoodsPosterShareDataCallback extends SharePlatformOptions.DefaultShareDataProvider {
    /**
     * Tag stamped on every payload built here, the same "shareposter" tag the dialog uses when
     * tracking. It is public and mutable, so a change affects later builds.
     */
    public String trigger = "shareposter";
    public final PosterSaveCallback outer;

    public GoodsPosterShareDataCallback(PosterSaveCallback outer) {
        this.outer = outer;
    }

    @Override
    public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData shareData) {
        // Points at the PNG written in PosterSaveCallback.doInBackground, which has already
        // finished when this provider is created in onSuccess.
        shareData.imageUrl = outer.savePath;
        // This link already carries the date query that the dialog constructor appended.
        shareData.linkUrl = SharePosterDialog2.getShareData(outer.listener.dialog).linkUrl;
        shareData.style = 1;
        Map map = new HashMap();
        // The extra map carries only the goods id from the dialog's share data.
        map.put("goodsId", SharePosterDialog2.getShareData(outer.listener.dialog).goodsId);
        shareData.ext = map;
        shareData.trigger = trigger;
        return shareData;
    }

    @Override
    public ShareMeta.BaseShareData buildCopyLinkData(ShareMeta.BaseShareData data) {
        // A null payload is returned unchanged; every platform builder below follows this pattern.
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildSystemShareData(ShareMeta.BaseShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildQrCodeData(QRShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildQqData(ShareMeta.BaseShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }

    @Override
    public ShareMeta.BaseShareData buildDingTalkData(ShareMeta.BaseShareData data) {
        if (data != null) {
            data.trigger = trigger;
        }
        return data;
    }
}

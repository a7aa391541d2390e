/*
 * Builds share URLs by appending channel tracking parameters to a page URL. buildShareUrl looks up
 * the channel's statistics, then appendShareParams adds the shareTo and shareOs pair and, for
 * non-empty URLs, a datid and klasspm taken from the statistics and the share manager. Methods are
 * static or run on the eagerly created INSTANCE.
 */
package share;

import android.net.Uri;

import app.util.StringHelper;
import app.util.UrlUtils;

import com.quanoto.modules.net.NetTracker;
import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareStatistics;

public final class ShareHelper {
    public static final ShareHelper INSTANCE;

    static {
        INSTANCE = new ShareHelper();
    }

    /**
     * Starts from a fresh default and uses the bridge's statistics when it returns any. Channel
     * 112 then gets a fixed target label and save_to_album as tail and data id, set on whichever
     * object was chosen.
     */
    public static final ShareStatistics getShareStatistics(int channel) {
        ShareStatistics shareStatistics = new ShareStatistics();
        ShareStatistics channelStatistics = ShareChannelBridge.Companion.getInstance().getStatistics2(channel);
        if (channelStatistics != null) {
            shareStatistics = channelStatistics;
        }
        if (channel == 112) {
            shareStatistics.setTarget("\u4fdd\u5b58\u56fe\u7247");
            shareStatistics.setTail("save_to_album");
            shareStatistics.setDataid("save_to_album");
        }
        return shareStatistics;
    }

    public static final String buildShareUrl(int channel, String url) {
        ShareStatistics shareStatistics = ShareHelper.getShareStatistics(channel);
        return INSTANCE.appendShareParams(channel, shareStatistics, url);
    }

    public final String appendShareParams(int channel, ShareStatistics shareStatistics, String url) {
        // A null statistics object yields an empty string, so the URL itself is dropped.
        if (shareStatistics == null) {
            return "";
        }
        String param = "shareTo=" + shareStatistics.getTail() + "&shareOs=android";
        // For an empty URL only the shareTo and shareOs pair is appended.
        if (StringHelper.isNotEmpty(url)) {
            NetTracker.onDefaultEvent("shareUrl", url);
            // Common parameters are removed before the datid check, so the check sees the cleaned
            // URL.
            url = UrlUtils.removeCommonParams(url);
            try {
                // An existing datid in the URL is kept and not duplicated. Example: tail T, data
                // id D, no datid in the URL and an empty spm give
                // shareTo=T&shareOs=android&datid=D.
                if (StringHelper.isBlank(Uri.parse(url).getQueryParameter("datid"))) {
                    param = param + "&datid=" + shareStatistics.getDataid();
                }
                String klasspm = this.getKlasspm(channel);
                if (StringHelper.isNotEmpty(klasspm)) {
                    param = param + "&klasspm=" + klasspm;
                }
            }
            catch (Exception exception) {
                // A failure here keeps the parameters built so far, and they are still appended.
                exception.printStackTrace();
            }
        }
        return UrlUtils.appendQuery(url, param);
    }

    public final String getKlasspm(int channel) {
        return ShareManager.Companion.getInstance().getSpm(channel);
    }
}

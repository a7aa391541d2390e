/*
 * Describes one share channel for the share bridge by a platform key, a drawable returned as its
 * channel id, share type 8, and a null channel name.
 */
package app.share6;

import com.quanoto.modules.share.core.bridge.SharePlatformChannel;

public final class AlipayShareChannel implements SharePlatformChannel {
    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getPlatformName() {
        return "alipay_appmessage";
    }

    @Override
    public int getChannelId() {
        return R.drawable.bta;
    }

    @Override
    public int getShareType() {
        return 8;
    }
}

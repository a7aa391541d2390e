/*
 * Sets up the share bridge singleton each time registerChannels is called: it registers six custom
 * channel objects, installs a ShareSubscriber as logger, then hands over six built-in options in a
 * fixed order. Each option pairs a number, a display label, an icon drawable and a platform key
 * with a statistics record built fresh on every getter call, so no two options share a mutable
 * ShareStatistics. The getters keep no state of their own, so INSTANCE is only a shared entry
 * point.
 */
package app.share6;

import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.modules.share.core.model.ShareStatistics;
import com.quanoto.modules.share.newarch.subsciber.ShareSubscriber;

import app.share7.PosterShareHandler;

import java.util.ArrayList;

public final class ShareChannelOptions {
    public static final ShareChannelOptions INSTANCE = new ShareChannelOptions();

    public final ShareChannelBridge.ShareBaseOption getDingDingOption() {
        // Every option builds its statistics the same way: empty, then the setters below add
        // target, tail and data id for that option.
        ShareStatistics shareStatistics = new ShareStatistics();
        shareStatistics.setTarget("钉钉");
        shareStatistics.setTail("dd");
        shareStatistics.setDataid("__da_230bb323_5691a863f1c33c80");
        // The leading number differs across the six options (1, 2, 5, 6, 7, 9), and none uses 8,
        // the share type AlipayShareChannel reports.
        return new ShareChannelBridge.ShareBaseOption(9, "钉钉", R.drawable.c0k, "dingding_appmessage", shareStatistics);
    }

    public final ShareChannelBridge.ShareBaseOption getQqOption() {
        ShareStatistics shareStatistics = new ShareStatistics();
        shareStatistics.setTarget("qq");
        shareStatistics.setTail("qq");
        shareStatistics.setDataid("__da_230bb323_5691a87490c33c80");
        // The label here is "QQ" while the statistics target is lowercase "qq", so the two strings
        // are not interchangeable.
        return new ShareChannelBridge.ShareBaseOption(6, "QQ", R.drawable.c0t, "qq_appmessage", shareStatistics);
    }

    public final ShareChannelBridge.ShareBaseOption getQqZoneOption() {
        ShareStatistics shareStatistics = new ShareStatistics();
        shareStatistics.setTarget("qq空间");
        shareStatistics.setTail("qqzone");
        shareStatistics.setDataid("__da_230bb323_5691a879e2833c80");
        return new ShareChannelBridge.ShareBaseOption(7, "QQ空间", R.drawable.c0u, "qq_qzone", shareStatistics);
    }

    public final ShareChannelBridge.ShareBaseOption getWeiboOption() {
        ShareStatistics shareStatistics = new ShareStatistics();
        shareStatistics.setTarget("新浪微博");
        shareStatistics.setTail("wb");
        shareStatistics.setDataid("__da_230bb323_5691a88229033c80");
        return new ShareChannelBridge.ShareBaseOption(5, "新浪微博", R.drawable.c0x, "weibo_app", shareStatistics);
    }

    public final ShareChannelBridge.ShareBaseOption getWeChatTimelineOption() {
        ShareStatistics shareStatistics = new ShareStatistics();
        shareStatistics.setTarget("微信朋友圈");
        shareStatistics.setTail("wxpyq");
        shareStatistics.setDataid("__da_230bb323_5691a86eb9033c80");
        return new ShareChannelBridge.ShareBaseOption(1, "微信朋友圈", R.drawable.c0z, "weixin_timeline", shareStatistics);
    }

    public final ShareChannelBridge.ShareBaseOption getWeChatFriendOption() {
        ShareStatistics shareStatistics = new ShareStatistics();
        shareStatistics.setTarget("微信好友");
        shareStatistics.setTail("wx");
        shareStatistics.setDataid("__da_230bb323_5691a863f1c33c80");
        return new ShareChannelBridge.ShareBaseOption(2, "微信好友", R.drawable.c0y, "weixin_appmessage", shareStatistics);
    }

    public final void registerChannels() {
        ShareChannelBridge.Companion companion = ShareChannelBridge.Companion;
        // New channel objects are made on each call, so a repeated call passes the bridge fresh
        // instances again.
        companion.getInstance().registerChannel(new SaveLongImageShareChannel());
        companion.getInstance().registerChannel(new CopyLinkShareChannel());
        companion.getInstance().registerChannel(new QrCodeShareChannel());
        companion.getInstance().registerChannel(new PosterShareHandler());
        companion.getInstance().registerChannel(new AlipayShareChannel());
        companion.getInstance().registerChannel(new FeedbackShareChannel());
        companion.getInstance().setLogger(new ShareSubscriber());
        // Options are added in this order, which differs from the order of the getters in the
        // class; setOptions receives them as listed.
        ArrayList<ShareChannelBridge.ShareBaseOption> arrayList = new ArrayList<>();
        arrayList.add(getWeChatFriendOption());
        arrayList.add(getWeChatTimelineOption());
        arrayList.add(getQqOption());
        arrayList.add(getQqZoneOption());
        arrayList.add(getWeiboOption());
        arrayList.add(getDingDingOption());
        // setOptions gets the list only after all channels and the logger are in place.
        companion.getInstance().setOptions(arrayList);
    }
}

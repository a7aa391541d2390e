package com.quanoto.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanoto.R;

import app.share.ShareHelper;
import app.util.PreferenceUtils;

/**
 * The share panel of a {@link ShareMeta}: Weixin chat and moments, Weibo, Yixin chat and moments.
 * A channel tap tells {@link #channelListener}, keeps the share's id, link and kind where the
 * result screens read them ("share_id", "share_link", "share_kind"), and hands the share to that
 * channel. Channels are numbered as {@link SharePopWindow#share(int)} numbers them.
 */
public class ShareDialog extends PopupWindow {

    /** Told of the tapped channel by its web name ("weixin_appmessage", ...). */
    public interface ChannelListener {
        void onChannelClick(String target);
    }

    /** For a share that needs a signed-in user. */
    public interface LoginCallback {
        void onLoginRequired();
    }

    public ChannelListener channelListener;

    private final Context context;
    private ShareMeta shareMeta;

    public ShareDialog(Context context, ShareMeta shareMeta) {
        this.context = context;
        this.shareMeta = shareMeta;
        View mainView = LayoutInflater.from(context).inflate(R.layout.share_popwindow, null);
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        bind(mainView, R.id.share_to_weixin_circle, 1);
        bind(mainView, R.id.share_to_weixin, 2);
        bind(mainView, R.id.share_to_yixin_circle, 3);
        bind(mainView, R.id.share_to_yixin, 4);
        bind(mainView, R.id.share_to_weibo, 5);
        mainView.findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    private void bind(View mainView, int viewId, final int channel) {
        mainView.findViewById(viewId).setOnClickListener(v -> {
            shareTo(channel);
            dismiss();
        });
    }

    /** The data may come after the panel is shown (a web page hands it on later). */
    public void setShareData(ShareMeta shareMeta) {
        this.shareMeta = shareMeta;
    }

    /** Shares to channel 1-5 as a tap on its button does (a web page may pick the channel itself). */
    public void shareTo(int channel) {
        if (channelListener != null) {
            channelListener.onChannelClick(ShareHelper.getWebTarget(channel));
        }
        if (shareMeta == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        PreferenceUtils.putInt("share_id", shareMeta.shareId);
        PreferenceUtils.putString("share_link", shareMeta.linkUrl);
        PreferenceUtils.putString("share_kind", shareMeta.shareKind);
        switch (channel) {
            case 1:
                new WeixinShare(context, false, true).shareWebpage(shareMeta.linkUrl, shareMeta.imageUrl, shareMeta.title, shareMeta.circleDesc, false);
                break;
            case 2:
                new WeixinShare(context, false, true).shareWebpage(shareMeta.linkUrl, shareMeta.imageUrl, shareMeta.title, shareMeta.friendDesc, true);
                break;
            case 3:
                new YixinShare(context, false, true).shareWebpage(shareMeta.linkUrl, shareMeta.imageUrl, shareMeta.title, shareMeta.circleDesc, false);
                break;
            case 4:
                new YixinShare(context, false, true).shareWebpage(shareMeta.linkUrl, shareMeta.imageUrl, shareMeta.title, shareMeta.friendDesc, true);
                break;
            case 5:
                new WeiboShare(context, false, true).shareToWeibo(shareMeta.linkUrl, shareMeta.imageUrl, shareMeta.title, shareMeta.friendDesc, shareMeta.weiboDesc);
                break;
            default:
                break;
        }
    }
}

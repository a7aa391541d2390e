/*
 * Shows a full-width popup with five share targets (Weixin chat and timeline, Weibo, Yixin chat
 * and timeline) plus a cancel action, and routes the chosen target to the matching share class.
 * initViews inflates the layout and wires dismissal, while the share buttons get listeners only
 * when the ShareData passes checkData. Each share method first checks that the host activity is
 * not finishing and that the network is up. It then starts the platform share and records a
 * tracking event. The fields shareData, qrMode and useUrl are read at click time, so refreshData
 * changes what later shares send.
 */
package com.quanoto.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Share popup window
 */
public class SharePopWindow extends PopupWindow  {

    static final String LOG_TAG = "SharePopWindow";

    private ShareData shareData;
    private Context context;
    private View shareWeixinView;
    private View shareWeixinCircleView;
    private View shareWeiboView;
    private View shareYixinView;
    private View shareYixinCircleView;

    private boolean useUrl; //report the url instead of the title
    private boolean qrMode; //QR code sharing mode

    public SharePopWindow(Context context,ShareData shareData, boolean qrMode, boolean useUrl) {
        this.context = context;
        this.shareData = shareData;
        this.qrMode = qrMode;
        this.useUrl = useUrl;
        initViews();
        // Without valid data the share buttons get no listener, so taps on them start no share.
        if(shareData != null && shareData.checkData()) {
            bindListeners();
        }
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.share_popwindow, null);

        this.setContentView(mainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 0x90000000 is ARGB black with alpha 0x90 (144 of 255), which gives a semi-transparent
        // backdrop.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        this.setBackgroundDrawable(dw);

        shareWeixinView = mainView.findViewById(R.id.share_to_weixin);
        shareWeixinCircleView = mainView.findViewById(R.id.share_to_weixin_circle);
        shareWeiboView = mainView.findViewById(R.id.share_to_weibo);
        shareYixinView = mainView.findViewById(R.id.share_to_yixin);
        shareYixinCircleView = mainView.findViewById(R.id.share_to_yixin_circle);

        View cancelView = mainView.findViewById(R.id.share_cancel);
        // The root view serves as the outside area: a tap that no child view handles dismisses the
        // popup.
        View outsideView = mainView;

        cancelView.setOnClickListener(new CancelClickListener(this));

        outsideView.setOnClickListener(new OutsideClickListener(this));

        // Registers with Weibo once, when the popup is built and only if the Weibo app is
        // installed; WeiboShare creates its own API instance for each share.
        IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        if(weiboApi.isWeiboAppInstalled()) {
            weiboApi.registerApp();
        }

    }

    /**
     * Shares to Weixin; toFriend true targets a chat session and false targets the timeline. The
     * WeixinShare is built before the network check, so its install and version toasts appear even
     * when offline.
     */
    final void shareWeixin(boolean toFriend) {
        if(context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                Log.i(LOG_TAG, "share to error, activity is finishing");
                return;
            }
        }

        WeixinShare weixinShare = new WeixinShare(context, qrMode, useUrl);
        if(checkNetwork()){
            if (shareData != null) {
                String content = shareData.description;
                // Only timeline shares of non-web data append the title: description "Nice" and
                // title "Shoes" give "NiceShoes".
                if (!toFriend && !shareData.fromWeb) {
                    content = shareData.description + shareData.title;
                }

                weixinShare.shareWebpage(shareData.url, shareData.imageUrl, shareData.title, content, toFriend);
            }

            // The event is recorded whenever the network is up, even if shareData is null.
            report(toFriend ? "微信好友" : "微信朋友圈");
        }
    }

    /**
     * Records a share event for place. In QR mode the label is fixed; otherwise useUrl selects the
     * url, and without it the label is title and goodsId joined by &, e.g. "Shoes" and "42" give
     * "Shoes&42". Outside QR mode, null data records nothing.
     */
    private void report(String place) {
        if (qrMode) {
            TrackUtils.trackEvent("分享", "二维码", place);
        } else if (shareData != null) {
            TrackUtils.trackEvent("分享", useUrl ? shareData.url : shareData.title + "&" + shareData.goodsId, place);
        }
    }

    /**
     * Attaches the five share listeners; refreshData can call it again, and setOnClickListener
     * replaces the earlier listeners.
     */
    private void bindListeners(){
        shareWeixinView.setOnClickListener(new WeixinClickListener(this));

        shareWeixinCircleView.setOnClickListener(new WeixinCircleClickListener(this));

        shareWeiboView.setOnClickListener(new WeiboClickListener(this));

        shareYixinView.setOnClickListener(new YixinClickListener(this));

        shareYixinCircleView.setOnClickListener(new YixinCircleClickListener(this));
    }

    /**
     * Uses the same guards and order as shareWeixin, but passes the description unchanged for both
     * scenes.
     */
    final void shareYixin(boolean toFriend) {
        if(context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                Log.i(LOG_TAG, "share to error, activity is finishing");
                return;
            }
        }
        YixinShare yixinShare = new YixinShare(context, qrMode, useUrl);
        if(checkNetwork()){
            if (shareData != null) {
                yixinShare.shareWebpage(shareData.url, shareData.imageUrl, shareData.title, shareData.description, toFriend);
            }

            report(toFriend ? "易信好友" : "易信朋友圈");
        }
    }

    /**
     * Returns connectivity from NetworkUtils and shows the no-network toast when offline, so
     * callers only need to stop.
     */
    private boolean checkNetwork() {
        boolean isConnectedNetwork = NetworkUtils.isNetworkConnected(context);
        if(!isConnectedNetwork){
            ToastUtils.showToastOnUiThread(context, context.getString(R.string.no_network_label));
        }
        return isConnectedNetwork;
    }

    /**
     * Shares to Weibo, passing weiboDescription as the preferred text, with the same activity and
     * network guards as the other targets.
     */
    final void shareWeibo(){
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                Log.i(LOG_TAG, "share to error, activity is finishing");
                return;
            }
        }
        WeiboShare weiboShare = new WeiboShare(context, qrMode, useUrl);
        if(checkNetwork()) {
            if (shareData != null) {
                weiboShare.shareToWeibo(shareData.url, shareData.imageUrl, shareData.title, shareData.description, shareData.weiboDescription);
            }

            report("新浪微博");
        }
    }

    /**
     * Maps a numeric target to a share without using the popup buttons: 1 is the Weixin timeline,
     * 2 Weixin chat, 3 the Yixin timeline, 4 Yixin chat and 5 Weibo; any other value is ignored.
     * It does not go through the checkData gate that controls the buttons.
     */
    public void share(int type) {
        switch (type) {
            case 1:
                shareWeixin(false);
                break;
            case 2:
                shareWeixin(true);
                break;
            case 3:
                shareYixin(false);
                break;
            case 4:
                shareYixin(true);
                break;
            case 5:
                shareWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the data and modes used by later shares. Listeners are bound again only when the
     * new data is valid; listeners bound earlier stay in place when it is not.
     */
    public void refreshData(ShareData shareData, boolean qrMode, boolean useUrl) {
        this.shareData = shareData;
        this.qrMode = qrMode;
        this.useUrl = useUrl;
        if(shareData != null && shareData.checkData()) {
            bindListeners();
        }
    }

}

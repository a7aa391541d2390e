/*
 * Wraps the Yixin share API for one share. The constructor creates and registers the API and shows
 * a toast when the app is missing. shareWebpage starts a YixinShareTask, which builds the message
 * in the background and calls back sendToYixin. Unlike the Weixin and Weibo wrappers, there is no
 * version check.
 */
package com.quanoto.share;

import android.content.Context;

import app.util.ToastUtils;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;

public class YixinShare {

    Context context;
    private IYXAPI yixinApi = null;
    boolean qrMode;
    boolean useUrl;

    public YixinShare(Context ctx, boolean qrMode, boolean useUrl) {
        context = ctx;

        this.qrMode = qrMode;
        this.useUrl = useUrl;
        yixinApi = YXAPIFactory.createYXAPI(ctx, "YOUR_YIXIN_APP_ID");

        yixinApi.registerApp();

        if(!yixinApi.isYXAppInstalled()){
            ToastUtils.showToastOnUiThread(ctx, "抱歉，您尚未安装易信客户端");
        }
    }

    /**
     * The transaction id is the type followed by the current milliseconds, or the digits alone
     * when the type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    final void sendToYixin(YXMessage msg, String type, boolean shareToFriend) {
        // Skips the request when the app is missing, after the constructor has already warned.
        if(yixinApi.isYXAppInstalled()){

            SendMessageToYX.Req req = new SendMessageToYX.Req();
            req.transaction = buildTransaction(type);
            req.message = msg;

            // 0: friend session, 1: timeline
            req.scene = shareToFriend ? 0 : 1;
            yixinApi.sendRequest(req);
        }
    }

    public void shareWebpage(String url, String imageUrl, String title, String description, boolean shareToFriend) {
        YixinShareTask sharetask = new YixinShareTask(this, url, title, imageUrl, shareToFriend, description);
        sharetask.execute();
    }

}

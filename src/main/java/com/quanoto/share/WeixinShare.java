/*
 * Wraps the Weixin share API for one share. The constructor creates and registers the API, and
 * shows a warning toast when the app is missing or its supported API is below Build.MIN_SDK_INT.
 * shareWebpage starts a WeixinShareTask, which builds the message in the background and calls back
 * sendToWeixin. Context, useUrl and qrMode are package fields read by that task.
 */
package com.quanoto.share;

import android.content.Context;
import android.util.Log;

import app.util.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinShare {

    Context context;
    private IWXAPI wxApi = null;
    boolean useUrl;
    boolean qrMode;

    public WeixinShare(Context ctx, boolean qrMode, boolean useUrl) {
        String appId = "YOUR_WEIXIN_APP_ID";
        this.context = ctx;
        this.useUrl = useUrl;
        this.qrMode = qrMode;
        wxApi = WXAPIFactory.createWXAPI(ctx, appId, false);

        wxApi.registerApp(appId);

        if(!wxApi.isWXAppInstalled()){
            ToastUtils.showToastOnUiThread(ctx, "抱歉，您尚未安装微信客户端");
        }
        else if(wxApi.getWXAppSupportAPI() < Build.MIN_SDK_INT){
            ToastUtils.showToastOnUiThread(ctx, "抱歉，您的微信客户端版本太低");
        }
    }

    /**
     * Puts the type in front of the current milliseconds, e.g. "webpage" and 123 give
     * "webpage123"; a null type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    final void sendToWeixin(WXMediaMessage msg, String type, boolean shareToFriend) {
        Log.i("ShareToWeixin", "share to weixin");
        // Uses the same checks as the constructor, so nothing is sent after a warning toast.
        if(wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT ){
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(type);
            req.message = msg;

            // Chooses the chat session scene for friend shares and the timeline scene otherwise.
            req.scene = shareToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    public void shareWebpage(String url, String imageUrl, String title, String description, boolean shareToFriend) {
        WeixinShareTask sharetask = new WeixinShareTask(this, url, title, imageUrl, shareToFriend, description);
        sharetask.execute();
    }

}

/*
 * Wraps the Weibo share API for one share. The constructor creates the API and shows a warning
 * toast when the app is missing or reports a support level below 10351. shareToWeibo hands the
 * content to a WeiboShareTask, which prepares text and image off the main thread and calls back
 * sendWeiboMessage. Context, qrMode and useUrl are package fields read by that task.
 */
package com.quanoto.share;

import android.content.Context;

import app.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShare {

    Context context;
    private IWeiboShareAPI weiboApi = null;
    boolean useUrl;
    boolean qrMode;

    public WeiboShare(Context ctx, boolean qrMode, boolean useUrl) {
        context = ctx;
        this.qrMode = qrMode;
        this.useUrl = useUrl;

        weiboApi = WeiboShareSDK.createWeiboAPI(ctx, "YOUR_WEIBO_APP_KEY");

        if(!weiboApi.isWeiboAppInstalled()){
            ToastUtils.showToastOnUiThread(context, "抱歉，您尚未安装新浪微博客户端");
        }else if(!weiboApi.isWeiboAppSupportAPI() || weiboApi.getWeiboAppSupportAPI() < 10351 ){
            ToastUtils.showToastOnUiThread(context, "新浪微博版本太低，请更新");
        }
    }

    final void sendWeiboMessage(ImageObject imageObject, TextObject textObject) {
        // Repeats the constructor's checks, so after a warning toast the request is dropped
        // silently instead of sent.
        if(weiboApi.isWeiboAppInstalled() && weiboApi.isWeiboAppSupportAPI() && weiboApi.getWeiboAppSupportAPI() >= 10351){
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.imageObject = imageObject;
            weiboMessage.textObject = textObject;
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

            // The transaction id is the current time in milliseconds as a string.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            weiboApi.sendRequest(request);
        }
    }

    public void shareToWeibo(String url, String imageUrl, String title, String description, String weiboDescription) {
        // The argument order differs from this method's own: weiboDescription becomes the task's
        // text field.
        WeiboShareTask sharetask = new WeiboShareTask(this,url,weiboDescription, title, description, imageUrl);
        sharetask.execute();
    }

}

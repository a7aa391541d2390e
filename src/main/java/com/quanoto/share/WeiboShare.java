package com.quanoto.share;

import android.content.Context;

import app.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.a.g;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.o;

public class WeiboShare {

    Context context;
    private g weiboApi = null;
    boolean useUrl;
    boolean qrMode;

    public WeiboShare(Context ctx, boolean qrMode, boolean useUrl) {
        context = ctx;
        this.qrMode = qrMode;
        this.useUrl = useUrl;

        weiboApi = o.a(ctx, "YOUR_WEIBO_APP_KEY");

        // This only shows toasts; sending is gated again in sendWeiboMessage.
        if(!weiboApi.a()){
            ToastUtils.showToastOnUiThread(context, "抱歉，您尚未安装新浪微博客户端");
        }else if(!weiboApi.b() || weiboApi.c() < 10351 ){
            ToastUtils.showToastOnUiThread(context, "新浪微博版本太低，请更新");
        }
    }

    final void sendWeiboMessage(ImageObject imageObject, TextObject textObject) {
        // Uses the same three conditions and the same 10351 threshold as the constructor, so keep
        // them in sync. When they fail, nothing is sent and no message is shown.
        if(weiboApi.a() && weiboApi.b() && weiboApi.c() >= 10351){
            h weiboMessage = new h();
            weiboMessage.b = imageObject;
            weiboMessage.a = textObject;
            i request = new i();

            // Transaction id is the current time in milliseconds, as text.
            request.a = String.valueOf(System.currentTimeMillis());
            request.b = weiboMessage;

            weiboApi.a(request);
        }
    }

    public void shareToWeibo(String url, String imageUrl, String title, String description, String weiboDescription) {
        // The constructor takes the Weibo text before the title, so weiboDescription is passed
        // third.
        WeiboShareTask sharetask = new WeiboShareTask(this,url,weiboDescription, title, description, imageUrl);
        sharetask.execute();
    }

}

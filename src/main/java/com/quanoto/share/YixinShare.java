package com.quanoto.share;

import android.content.Context;

import app.util.ToastUtils;

import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.e;
import im.yixin.sdk.api.h;
import im.yixin.sdk.api.k;

public class YixinShare {

    Context context;
    private e yixinApi = null;
    boolean qrMode;
    boolean useUrl;

    public YixinShare(Context ctx, boolean qrMode, boolean useUrl) {
        context = ctx;

        this.qrMode = qrMode;
        this.useUrl = useUrl;
        yixinApi = k.a(ctx, "YOUR_YIXIN_APP_ID");

        // Called once before any use; sendToYixin checks only b(), so a missing client drops the
        // share silently.
        yixinApi.a();

        if(!yixinApi.b()){
            ToastUtils.showToastOnUiThread(ctx, "抱歉，您尚未安装易信客户端");
        }
    }

    /**
     * Same format as in WeixinShare, e.g. "webpage12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    final void sendToYixin(YXMessage msg, String type, boolean shareToFriend) {
        if(yixinApi.b()){

            h.a_2 req = new h.a_2();
            req.a = buildTransaction(type);
            req.b = msg;

            // 0: friend session, 1: timeline
            req.c = shareToFriend ? 0 : 1;
            yixinApi.a(req);
        }
    }

    public void shareWebpage(String url, String imageUrl, String title, String description, boolean shareToFriend) {
        // The constructor takes title before imageUrl, unlike this method's parameter order.
        YixinShareTask sharetask = new YixinShareTask(this, url, title, imageUrl, shareToFriend, description);
        sharetask.execute();
    }

}

/*
 * Builds a Yixin webpage message in the background the same way WeixinShareTask does: it downloads
 * a 100x100 thumbnail with an icon fallback, then passes the message to YixinShare.sendToYixin.
 * The one difference is useUrl mode, where the description field is set for both scenes and the
 * title stays as passed. Any exception after the thumbnail step is logged and nothing is sent.
 */
package com.quanoto.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.quanoto.R;
import app.util.UrlUtils;

import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

import java.io.InputStream;
import java.net.URL;

class YixinShareTask extends AsyncTask<Void, Void, Void> {
    final String url;
    final String title;
    final String imageUrl;
    final boolean toFriend;
    final String description;

    final YixinShare owner;

    YixinShareTask(YixinShare share, String url, String title, String imageUrl, boolean shareToFriend, String description){
        this.owner = share;
        this.url = url;
        this.title = title;
        this.imageUrl = imageUrl;
        this.toFriend = shareToFriend;
        this.description = description;
    }

    @Override
    protected Void doInBackground(Void... url) {
        try{
            YXWebPageMessageData webpage = new YXWebPageMessageData();
            // this.url reads the field, since the varargs parameter has the same name.
            webpage.webPageUrl = this.url;
            YXMessage msg = new YXMessage(webpage);
            msg.title = title;


            // 设置缩略图缩图
            Bitmap screenBitmap;
            String umageThumbnailUrl = UrlUtils.appendQuery(imageUrl,
                    "imageView&thumbnail=100x100");
            try {
                InputStream is = new URL(umageThumbnailUrl).openStream();
                try {
                    screenBitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download and an unreadable image both end with the bundled icon.
                screenBitmap = BitmapFactory.decodeResource(
                        owner.context.getResources(), R.drawable.icon);
            }
            if (screenBitmap == null) {
                screenBitmap = BitmapFactory.decodeResource(
                        owner.context.getResources(), R.drawable.icon);
            }


            // QR mode replaces title and description with fixed texts, which differ between chat
            // and timeline.
            if (owner.qrMode) {
                if (toFriend) {
                    msg.title = "星河优品客户端：海淘再也不心塞！";
                    msg.description = "我发现了一个靠谱的APP！正品、低价、物流快、国内退货、售后无担忧！";
                } else {
                    msg.title = "星河优品客户端：小伙伴们再也不用担心海淘心塞啦！";
                    msg.description = "";
                }
            } else {
                if (owner.useUrl) {
                    msg.description = description;
                } else {
                    // Outside useUrl mode, chats get a fixed description and the timeline an empty
                    // one.
                    if (toFriend) {
                        msg.description = "今天在传说中最靠谱的星河优品发现了一件不错滴东东！";
                    } else {
                        msg.description = "";
                    }
                }
            }

            msg.thumbData = BitmapUtil.bmpToByteArray(screenBitmap, true);
            owner.sendToYixin(msg, "webpage", toFriend);

        }catch (Exception e) {
            Log.d("ShareToYixin", "share webpage error");
        }
            return null;
    }
}

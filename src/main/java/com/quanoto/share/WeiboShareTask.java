/*
 * Builds the Weibo text and image on a background thread, then passes them to
 * WeiboShare.sendWeiboMessage. QR mode uses fixed text with the url and a bundled image. useUrl
 * mode prefers the given text and downloads the image unless it is blank or equals the configured
 * logo url. The default mode uses a fixed prefix with the description and url and downloads the
 * image without its query string. Any exception, including a failed download, is logged and
 * nothing is sent.
 */
package com.quanoto.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

import java.io.InputStream;
import java.net.URL;

class WeiboShareTask extends AsyncTask<Void, Void, Void> {

    final WeiboShare owner;
    final String url;
    final String text;
    final String title;
    final String description;
    final String imageUrl;

    WeiboShareTask(WeiboShare share, String url, String text, String title, String description, String imageUrl){
        this.owner = share;
        this.url = url;
        this.text = text;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
       }
    @Override
    protected Void doInBackground(Void... params) {
        try{

            TextObject textObject = new TextObject();
            Bitmap bitmap = null;

            if(owner.qrMode){
                textObject.text = "我发现了一个靠谱的APP，星河优品移动客户端！正品，低价，物流快，国内退货，售后无担忧！小伙伴们再也不用担心海淘心塞啦！用手机抢购、支付更便捷哟~~放肆推荐！不谢！下载地址" + url + " @星河优品";
                bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.share_sina);
            }else{
                if(owner.useUrl) {
                    // Blank text falls back to description, title and url concatenated in that
                    // order, followed by a fixed mention.
                    if(!StringUtils.isBlank(text))
                        textObject.text = text;
                    else
                        textObject.text = description + title + url + " @星河优品";

                    String logoUrl= owner.context.getResources().getString(R.string.quanoto_logo_url);
                    // A blank image url or one equal to the logo url is replaced by the bundled
                    // drawable instead of being downloaded.
                    if (StringUtils.isNotBlank(imageUrl)
                        && !imageUrl.equals(logoUrl)) {
                        InputStream is = new URL(imageUrl).openStream();
                        if (is == null)
                            is = new URL(imageUrl).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.share_sina);
                    }
                }else{
                    textObject.text = "今天在传说中最靠谱的 @星河优品 发现了一件不错的东东：" + description + " " + url ;

                    String thumbUrl = imageUrl;
                    // Cuts off the query, so "a.jpg?w=9" becomes "a.jpg"; a ? at index 0, or no ?
                    // at all, leaves the url whole.
                    int pos = thumbUrl.indexOf("?");

                    if (pos > 0) {
                        thumbUrl = thumbUrl.substring(0, pos);
                    }

                    InputStream is = new URL(thumbUrl).openStream();
                    if (is == null)
                        is = new URL(imageUrl).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }

                }

            }


            // The image object wraps whichever bitmap the chosen mode produced.
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);

            owner.sendWeiboMessage(imageObject, textObject);

        }catch (Exception e) {
            Log.d("ShareToSinaWeibo", "share image to sina weibo error="+e.getMessage());
        }
        return null;
    }
}

/*
 * Singleton wrapper that forwards image and GIF loading to an ImageLoadService from getService.
 * Each call does nothing when no service is available, and generateGifView then returns null.
 */
package com.taobao.cainiao.service.support;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cainiao.service.ImageLoadService;

public class ImageLoaderSupport extends BaseSupport<ImageLoadService> {
    private static ImageLoaderSupport instance;

    private ImageLoaderSupport() {
    }

    public static ImageLoaderSupport getInstance() {
        if (instance == null) {
            instance = new ImageLoaderSupport();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        if(getService()==null){
            return ;
        }
        getService().loadImage(imageView,url);
    }

    public void loadImage(String url, final ImageLoadService.ImageLoadCallback callback) {
        if(getService()==null){
            return ;
        }
        // Without a service the callback is never invoked, neither for success nor for failure, so
        // callers must not wait on it.
        getService().loadImage(url,callback);
    }

    public void loadGifImage(View view, String url) {
        if(getService()==null){
            return ;
        }
        getService().loadGifImage(view,url);
    }

    public View generateGifView(Context context) {
        if(getService()==null){
            // Null comes back when no service is available, so callers must check the result
            // before adding it to a layout.
            return null;
        }
        return getService().generateGifView(context);
    }
}

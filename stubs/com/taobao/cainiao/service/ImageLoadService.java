// Stand-in for the Cainiao logistics SDK's image service interface, which the host app implements with its
// own image library.
package com.taobao.cainiao.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cainiao.service.base.CommonService;

public interface ImageLoadService extends CommonService {
    interface ImageLoadCallback {
        void onCompleted(String url, Bitmap bitmap);

        void onFailed(Throwable throwable);
    }

    View generateGifView(Context context);

    void loadGifImage(View gifView, String imageUrl);

    void loadImage(ImageView imageView, String imageUrl);

    void loadImage(String imageUrl, ImageLoadCallback callback);
}

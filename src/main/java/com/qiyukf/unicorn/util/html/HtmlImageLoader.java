/*
 * Contract for fetching images referenced in HTML content. loadImage reports through Callback with
 * either a bitmap or a failure, while the other methods supply the placeholder and error drawables
 * and the width limit.
 */
package com.qiyukf.unicorn.util.html;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {

    // 下载图片
    void loadImage(String imgUrl, Callback callback);

    // 默认显示的图片
    Drawable getDefaultDrawable();

    // 下载错误时的图
    Drawable getErrorDrawable();

    // 下载图片的最大宽度
    int getMaxWidth();

    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }

}

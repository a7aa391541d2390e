package com.taobao.taopai.business.image.adaptive.image;

import android.widget.ImageView;

/**
 * Image loading as the album and editor pages ask for it ({@code Pissarro.getImageLoader()}).
 */
public interface ImageLoader {

    void display(String url, ImageOptions options, ImageView imageView);
}

package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a picked image in the picker's views; the caller hands one in through ImageConfig.Builder.
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}

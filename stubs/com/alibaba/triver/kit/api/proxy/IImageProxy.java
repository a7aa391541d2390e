// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Loads images for the kit's views; the host app provides it. */
public interface IImageProxy extends Proxiable {
    void setImageUrl(ImageView imageView, String url, ImageStrategy strategy);

    void loadImage(String url, ImageStrategy strategy, ImageListener listener);

    /** How an image is sized: sizeLimitType names the side that limits it (e.g. "HEIGHT_LIMIT"). */
    class ImageStrategy {
        public String sizeLimitType;
    }

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }
}

package app.cart;

import com.quanoto.modules.brick.image.QuanotoImageView;

/**
 * @desc 图片加载
 */
public final class ImageLoader2 {
    /**
     * Static forwarders; all sizing and loading happen in ImageViewExtKtKt (the class of ImageViewExtKt.kt).
     */
    public static final void loadImage(QuanotoImageView imageView, String url, int width, int height) {
        ImageViewExtKtKt.loadImageSized(imageView, url, width, height);
    }

    /**
     * widthPercent goes to the width-ratio loader.
     */
    public static final void loadImageWithError(QuanotoImageView imageView, String url, int widthPercent) {
        ImageViewExtKtKt.loadImageByWidthRatio(imageView, url, widthPercent);
    }

    /**
     * heightPercent goes to the height-ratio loader.
     */
    public static final void loadImageCircle(QuanotoImageView imageView, String url, int heightPercent) {
        ImageViewExtKtKt.loadImageByHeightRatio(imageView, url, heightPercent);
    }
}

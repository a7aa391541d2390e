/*
 * Static helpers that load a URL into a QuanotoImageView at a given size. Placeholder, failure
 * image and rounding color are all set to 0, and the fade is switched off after the load is
 * started. A null view makes either call a no-op.
 */
package com.quanoto.modules.main.manager;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.taobao.orange.OrangeConfig;

import app.image2.ImageLoaderManager;

public class ImageLoadHelper {

    public static void loadImage(QuanotoImageView view, String url, int width, int height) {
        if (view == null) {
            return;
        }
        ImageOptions2 options = new ImageOptions2(view, url)
                .setPlaceholderImageResId(0)
                .setRoundingColor(0)
                .setFailureImageResId(0);
        ImageLoaderManager.displayImageSized(options, width, height);
        view.getHierarchy().setFadeDuration(0);
    }

    public static void loadImageWithPlaceholder(QuanotoImageView view, String url, int width, int height, boolean isCircle) {
        if (view == null) {
            return;
        }
        ImageOptions2 options = new ImageOptions2(view, url)
                .setPlaceholderImageResId(0)
                .setRoundingColor(0)
                .setFailureImageResId(0);
        // Reads a remote config flag whose default is empty. Only the exact value "true" forces a
        // non-circular image; any other value uses isCircle.
        if ("true".equals(OrangeConfig.getInstance().getConfig("android_image_loader_config", "disableUseLastPlaceHolder", ""))) {
            options.setCircle(false);
        } else {
            options.setCircle(isCircle);
        }
        ImageLoaderManager.displayImageSized(options, width, height);
        view.getHierarchy().setFadeDuration(0);
    }
}

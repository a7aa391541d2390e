package com.quanoto.modules.main.widget;

import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

/**
 * Rounded backgrounds of the promotion tiles: a colour from the module, or its background image.
 */
final class BackgroundUtil {

    private BackgroundUtil() {
    }

    /** The view's background in the colour (white when empty or unreadable) with the corner radius. */
    static void setRoundBackground(View view, String color, int radius) {
        view.setBackground(ColorUtils.getRoundBackground(color, R.color.white, radius));
    }

    /** Loads the image into the view at width x height with the corner radius. */
    static void setRoundImage(QuanotoImageView view, String url, int width, int height, int radius) {
        ImageLoader.load(new ImageRequestBuilder(view, url).setCornerRadius(radius), width, height);
    }
}

// Stand-in for the image CDN's URL strategy (picks a resized copy of a picture for the view's size): here the
// picture's own URL is used unchanged.
package com.taobao.tao.util;

public final class ImageStrategyDecider {
    private ImageStrategyDecider() {
    }

    public static String decideUrl(String url, int width, int height, Object config) {
        return url;
    }
}

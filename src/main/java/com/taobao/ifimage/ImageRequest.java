/*
 * Immutable description of one image to load, built from a Dart-side map: a source string, a
 * handler type and a target size converted from dp to whole pixels using the density of the
 * Context held by IFImageLoader.
 */
package com.taobao.ifimage;

import android.content.Context;

import java.util.Map;

public class ImageRequest {
    private String src;
    private String type;
    private int width;
    private int height;

    private ImageRequest(String src, String type, int width, int height) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.src = src;
    }

    public static ImageRequest create(Map<String, Object> params) {
        String src = (String) params.get(Constants.MAP_KEY_SRC);
        String type = (String) params.get(Constants.MAP_KEY_TYPE);

        double wDp = 0;
        if (params.get(Constants.MAP_KEY_WIDTH) != null) {
            wDp = (double) params.get(Constants.MAP_KEY_WIDTH);
        }
        double hDp = 0;
        if (params.get(Constants.MAP_KEY_HEIGHT) != null) {
            hDp = (double) params.get(Constants.MAP_KEY_HEIGHT);
        }

        Context context = IFImageLoader.getInstance().getContext();
        // Without a Context the dp numbers are used as pixels, only truncated, so 100.7 becomes
        // 100.
        if (context != null) {
            wDp = dip2px(context, wDp);
            hDp = dip2px(context, hDp);
        }
        return new ImageRequest(src, type, (int) wDp, (int) hDp);
    }

    public static int dip2px(Context context, double dpValue) {
        if (context == null)
            return 0;

        // Values within 0.00001 of zero, including the default for a missing size, return 0
        // without reading density.
        if (dpValue >= -0.00001 && dpValue <= 0.00001) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10.3 dp at density 2.0 gives
        // 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getHeight() {
        return height;
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
}

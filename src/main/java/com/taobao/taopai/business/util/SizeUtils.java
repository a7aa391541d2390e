package com.taobao.taopai.business.util;

/**
 * Picks camera sizes ({width, height}) by aspect ratio.
 */
public final class SizeUtils {

    private static final float RATIO_TOLERANCE = 0.01f;

    private SizeUtils() {
    }

    /** The size's width / height is the ratio, within 1%; a size with no height never is. */
    public static boolean isSameRatio(int[] size, float ratio) {
        if (size == null || size.length < 2 || size[1] == 0) {
            return false;
        }
        float own = (float) size[0] / size[1];
        return Math.abs(own - ratio) <= ratio * RATIO_TOLERANCE;
    }

    /**
     * Among the sizes of the ratio, the one nearest the expected size in area; with none of the ratio,
     * the one of the nearest ratio. The expected size when there are no sizes.
     */
    public static int[] guardedGetClosestSizeByRatio(int[][] sizes, int[] expected, float ratio) {
        if (sizes == null || sizes.length == 0) {
            return expected;
        }
        long expectedArea = (long) expected[0] * expected[1];
        int[] best = null;
        long bestAreaDiff = Long.MAX_VALUE;
        for (int[] size : sizes) {
            if (!isSameRatio(size, ratio)) {
                continue;
            }
            long diff = Math.abs((long) size[0] * size[1] - expectedArea);
            if (diff < bestAreaDiff) {
                bestAreaDiff = diff;
                best = size;
            }
        }
        if (best != null) {
            return best;
        }
        float bestRatioDiff = Float.MAX_VALUE;
        for (int[] size : sizes) {
            if (size[1] == 0) {
                continue;
            }
            float diff = Math.abs((float) size[0] / size[1] - ratio);
            long areaDiff = Math.abs((long) size[0] * size[1] - expectedArea);
            if (diff < bestRatioDiff || (diff == bestRatioDiff && areaDiff < bestAreaDiff)) {
                bestRatioDiff = diff;
                bestAreaDiff = areaDiff;
                best = size;
            }
        }
        return best != null ? best : expected;
    }
}

// Stand-in for the camera SDK's default preview size policy (com.taobao.taopai.camera): picks among
// the camera's sizes the one whose short side is nearest the desired video width.
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.VideoStrategy;

public class DefaultVideoStrategy implements VideoStrategy {

    private final int desiredVideoWidth;

    public DefaultVideoStrategy(int desiredVideoWidth) {
        this.desiredVideoWidth = desiredVideoWidth;
    }

    @Override
    public int[] getPreviewSize(int[][] sizes) {
        if (sizes == null || desiredVideoWidth <= 0) {
            return null;
        }
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] size : sizes) {
            int diff = Math.abs(Math.min(size[0], size[1]) - desiredVideoWidth);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}

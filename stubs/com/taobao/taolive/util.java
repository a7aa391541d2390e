// Stand-in for the camera helpers of the Taobao live-streaming SDK (com.taobao.taolive.util): a GL
// texture name for the camera's SurfaceTexture, the camera's preview sizes as MSize, and the choice
// of the preview size for a requested one.
package com.taobao.taolive;

import android.hardware.Camera;
import android.opengl.GLES20;

import java.util.List;

public final class util {

    private util() {
    }

    /** A new texture name bound to the given target (the camera's external OES target). */
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static MSize[] mapCameraSizeList2MSizeArray(List<Camera.Size> sizes) {
        if (sizes == null) {
            return new MSize[0];
        }
        MSize[] result = new MSize[sizes.size()];
        for (int i = 0; i < result.length; i++) {
            Camera.Size size = sizes.get(i);
            result[i] = new MSize(size.width, size.height);
        }
        return result;
    }

    /**
     * The preferred size when the camera has it; else the smallest size at least as large as the
     * minimum in both sides; else the largest size. (The last argument is not read.)
     */
    public static MSize getPreferredResolution(MSize[] sizes, MSize minimum, MSize preferred, int unused) {
        MSize best = null;
        MSize largest = null;
        for (MSize size : sizes) {
            if (size.width == preferred.width && size.height == preferred.height) {
                return size;
            }
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (size.width >= minimum.width && size.height >= minimum.height
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        if (best != null) {
            return best;
        }
        return largest != null ? largest : preferred;
    }
}

// Stand-in for the AliNN inference kit's image converter (com.taobao.android.alinnkit.alinn), part of a native
// inference engine that is not in this build: nothing is converted into a tensor.
package com.taobao.android.alinnkit.alinn;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class AliNNImageProcess {

    public enum Format {
        RGBA,
        RGB,
        BGR,
        GRAY,
        BGRA,
        YUV_NV21,
    }

    public static class Config {
        public float[] mean;
        public float[] normal;
        public Format source;
        public Format dest;
    }

    public static boolean convertBuffer(byte[] buffer, int width, int height, AliNNNetInstance.Session.Tensor tensor,
                                        Config config, Matrix matrix) {
        return false;
    }

    public static boolean convertBitmap(Bitmap bitmap, AliNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }
}

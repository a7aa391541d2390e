/*
 * Flattens per-face landmark points from a packed geometry buffer into one float array of 106 (x,
 * y) pairs per face, then scales them to 0..1 with the y axis flipped.
 */
package com.taobao.android.alimedia.util;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.FloatBuffer;

public class FaceDataUtil {
    static {
        ReportUtil.addClassCallTime(410571168);
    }

    /**
     * Returns null when there are no faces. Otherwise it reuses the given array only if its length
     * is exactly count*212, so 2 faces need 424 floats, and allocates a new array if not.
     */
    public static float[] fromFaceData(GeometryData<FaceDataLayout> layoutGeometryData, float[] landmark, int width, int height) {
        if (layoutGeometryData == null || layoutGeometryData.count == 0) {
            landmark = null;
        } else {
            int length = layoutGeometryData.count * 106 * 2;
            if (null == landmark || landmark.length != length) {
                landmark = new float[length];
            }
            for (int index = 0, s = layoutGeometryData.count; index < s; ++index) {
                getLandmark(layoutGeometryData, index, landmark, index * 106 * 2, 106 * 2);
            }
            normalizeBottomOrigin(landmark, width, height);
        }
        return landmark;
    }

    private static void normalizeBottomOrigin(float[] landmark, int width, int height) {
        for (int i = 0, s = landmark.length; i < s; i+=2) {
            landmark[i + 0] = landmark[i + 0] / width;
            // Y is measured from the bottom: with height 1280, a point at y=320 becomes 1 - 0.25 =
            // 0.75.
            landmark[i + 1] = 1 - landmark[i + 1] / height;
        }
    }

    public static void getLandmark(GeometryData<FaceDataLayout> layout, int index, float[] dataOut, int dataIndex, int dataSize) {
        int componentOffset = layout.layout.landmark;
        int offset = index * layout.layout.stride + componentOffset;
        final FloatBuffer dataBuffer = layout.data.asFloatBuffer();
        // byte offset to float index
        dataBuffer.position(offset / 4);
        dataBuffer.get(dataOut, dataIndex, dataSize);
    }

}

// Stand-in for the Tixel vision SDK's bridge that runs a face detection net on a frame
// (com.taobao.tixel.vision.android.FaceDetectionSupport); with no inference engine in this build no face is found.
package com.taobao.tixel.vision.android;

import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.artc.utils.ResourceView;

import java.nio.ByteBuffer;

public class FaceDetectionSupport {

    /** The faces found in the frame: none, as there is no engine. */
    public static ResourceView forward(FaceDetectionNet net, ByteBuffer data, int format, int stride, int height,
                                       int orientation, int deviceOrientation, NativeFaceInfo nativeFaceInfo) {
        return ResourceView.EMPTY;
    }
}

/*
 * Mutable bundle for one camera frame: pixel format defaulting to NV21, an optional SurfaceTexture
 * or byte buffer, and its CameraConfig.
 */
package com.taobao.android.artry.common;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraData {
    public int format = ImageFormat.NV21;
    public SurfaceTexture surfaceTexture;
    public byte[] frameBuffer;
    public CameraConfig config;

    static {
        ReportUtil.addClassCallTime(-1555114981);
    }
}

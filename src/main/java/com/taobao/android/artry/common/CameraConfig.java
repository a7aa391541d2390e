/*
 * Mutable holder of camera and preview parameters. Orientation starts at 90 and textureId at -1,
 * and every other field starts at the Java default until assigned.
 */
package com.taobao.android.artry.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraConfig {
    public boolean isFrontCamera;
    //相机id
    public int cameraId;
    //相机方向
    public int cameraOrientation = 90;
    //渲染的纹理的id
    public int textureId = -1;
    //视频流data宽度
    public int previewWidth;
    //视频流data高度
    public int previewHeight;
    //x轴方向FOV
    public float fovX;
    //y轴方向FOV
    public float fovY;
    //x缩放比率
    public float fX;
    //y缩放比率
    public float fY;
    //预览帧率
    public float mPreviewFrameFPS;
    //相机适配zoomRate需要的设置。
    public int zoomRate;

    static {
        ReportUtil.addClassCallTime(167251827);
    }
}

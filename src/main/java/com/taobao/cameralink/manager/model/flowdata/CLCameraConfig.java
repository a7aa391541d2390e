package com.taobao.cameralink.manager.model.flowdata;

/**
 * The camera's state as the graph reads it: preview size, rotation (to the screen and to
 * gravity), facing, flash, zoom, field of view and the intrinsics derived from it.
 */
public class CLCameraConfig extends AbsCLPackDataModel {

    public int previewWidth;
    public int previewHeight;
    public int rotation;
    public int gravityRotation;
    public boolean isFront;
    public boolean isOpenFlash;
    public int zoomRate;
    public float fovX;
    public float fovY;
    public float fx;
    public float fy;
    public float cx;
    public float cy;
    public float s;

    @Override
    public long realMakeNativeInstance() throws Throwable {
        return packetCreator.createCLCameraConfig(this).getNativeHandle();
    }

    @Override
    public void fetchDataFromNativeObj() throws Throwable {
    }

    @Override
    public void formJson(String json) {
    }

    @Override
    public String toJson() {
        return null;
    }
}

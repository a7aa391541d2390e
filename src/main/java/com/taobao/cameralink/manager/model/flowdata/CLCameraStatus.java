package com.taobao.cameralink.manager.model.flowdata;

/**
 * Which camera is on (front or back) and how it is turned, for the graph.
 */
public class CLCameraStatus extends AbsCLPackDataModel {

    private final boolean isFront;
    private final int rotation;

    public CLCameraStatus(boolean isFront, int rotation) {
        this.isFront = isFront;
        this.rotation = rotation;
    }

    @Override
    public long realMakeNativeInstance() throws Throwable {
        return packetCreator.createCameraStatus(rotation, isFront).getNativeHandle();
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

package com.taobao.cameralink.manager.model.flowdata;

import com.taobao.cameralink.framework.Packet;

/**
 * A value that travels through the camera link's graph. It is written into a packet
 * (makeNativeInstance) before it goes in, and read back from a packet (setNativePtr, then
 * fetchDataFromNativeObj) when it comes out; used() lets the packet go. A value that needs sync
 * waits for the next camera frame and goes into the graph with that frame's time.
 */
public abstract class AbsCLDataModel {

    private long nativePtr;
    private boolean needSync;
    private long sendTime;

    public long getNativePtr() {
        return nativePtr;
    }

    public void setNativePtr(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    public void makeNativeInstance() throws Throwable {
        nativePtr = realMakeNativeInstance();
    }

    public abstract long realMakeNativeInstance() throws Throwable;

    public abstract void fetchDataFromNativeObj() throws Throwable;

    public abstract void formJson(String json);

    public abstract String toJson();

    /** The value has been handed on: its packet is released. */
    public void used() {
        if (nativePtr != 0) {
            Packet.create(nativePtr).release();
            nativePtr = 0;
        }
    }

    public boolean needRecycle() {
        return false;
    }

    public boolean needSync() {
        return needSync;
    }

    public AbsCLDataModel setNeedSync(boolean needSync) {
        this.needSync = needSync;
        return this;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}

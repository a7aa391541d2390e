package com.taobao.cameralink.manager.model.flowdata;

import java.nio.ByteBuffer;

/**
 * A camera frame's pixels in memory (NV21 by default), with the size of the view that shows it.
 * When the graph is done with it, its listener is told, so the frame's buffer can go back to the
 * camera.
 */
public class CLCPUImage extends AbsCLPackDataModel {

    /** Told when the image has been used. */
    public interface OnUsedListener {
        void onUsed(AbsCLDataModel data);
    }

    private byte[] data;
    private int format;
    private int width;
    private int height;
    private int previewViewWidth;
    private int previewViewHeight;
    private OnUsedListener listener;

    public void setData(byte[] data, int format, int width, int height) {
        this.data = data;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public void setPreviewViewSize(int width, int height) {
        this.previewViewWidth = width;
        this.previewViewHeight = height;
    }

    public void setListener(OnUsedListener listener) {
        this.listener = listener;
    }

    public byte[] data() {
        return data;
    }

    public byte[] array() {
        return data;
    }

    public ByteBuffer getByteBufferData() {
        return data == null ? null : ByteBuffer.wrap(data);
    }

    public int getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPreviewViewWidth() {
        return previewViewWidth;
    }

    public int getPreviewViewHeight() {
        return previewViewHeight;
    }

    @Override
    public void used() {
        super.used();
        if (listener != null) {
            listener.onUsed(this);
        }
    }

    @Override
    public long realMakeNativeInstance() throws Throwable {
        return packetCreator.createCLCPUImage(this).getNativeHandle();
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

// Stand-in for the media SDK's GL filter base (com.taobao.android.alimedia.filter, an image-processing engine):
// it builds no shader program and draws nothing; a drawn texture passes through unchanged, so the filter's
// output is its input.
package com.taobao.android.alimedia.filter;

import java.nio.FloatBuffer;

public class CaptureBaseFilter implements ICaptureFilter {

    /** The framebuffer the filter draws into (index 0). */
    protected int[] mFrameBufferId = new int[1];

    /** The filter's own framebuffer name; none is made here. */
    protected int tmpFrameBufferId;

    private int outputTextureId = -1;

    public CaptureBaseFilter() {
    }

    public CaptureBaseFilter(String vertexShader, String fragmentShader) {
    }

    @Override
    public void init() {
        onInit();
    }

    public void onInit() {
    }

    @Override
    public void onSizeChange(int width, int height) {
    }

    @Override
    public void setTextureMatrix(float[] matrix) {
    }

    @Override
    public void onDraw(int textureId, FloatBuffer posBuffer) {
        outputTextureId = textureId;
    }

    @Override
    public int getTextureId() {
        return outputTextureId;
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
    }
}

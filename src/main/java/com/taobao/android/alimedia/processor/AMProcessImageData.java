package com.taobao.android.alimedia.processor;

import java.nio.FloatBuffer;

/**
 * The frame a processor chain hands from processor to processor: the texture and its size, the vertex
 * buffer and camera matrix the filters draw with, and whether the texture is already a 2D (display) one.
 */
public class AMProcessImageData {

    public int previewImgW;

    public int previewImgH;

    public FloatBuffer floatBuffer;

    public int textureId;

    public float[] cameraMatrix;

    /** True for a GL_TEXTURE_2D input, false for a camera (OES) one. */
    public boolean display;
}

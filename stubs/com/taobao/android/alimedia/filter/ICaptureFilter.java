// Stand-in for the media SDK's GL filter interface (com.taobao.android.alimedia.filter, an image-processing engine):
// the members the processors call on each filter of a chain.
package com.taobao.android.alimedia.filter;

import java.nio.FloatBuffer;

public interface ICaptureFilter {

    void init();

    void onSizeChange(int width, int height);

    void setTextureMatrix(float[] matrix);

    /** Draws the input texture; the result is then read from getTextureId(). */
    void onDraw(int textureId, FloatBuffer posBuffer);

    int getTextureId();

    void destroy();
}

// Stand-in for the Taopai graphics SDK's texture sampler state (com.taobao.taopai.opengl.Sampler); the rendering
// engine is a device SDK that is not part of this build. The fields its users read.
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

/**
 * The filtering and wrapping a texture is sampled with (GL texture parameters). DEFAULT samples
 * linearly and clamps to the edge, as video frames are drawn.
 */
public class Sampler {

    public static final Sampler DEFAULT = new Sampler(GLES20.GL_LINEAR, GLES20.GL_LINEAR,
            GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);

    public static final Sampler LINEAR_CLAMP_TO_EDGE = DEFAULT;

    public static final Sampler NEAREST_CLAMP_TO_EDGE = new Sampler(GLES20.GL_NEAREST, GLES20.GL_NEAREST,
            GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);

    public final int minFilter;
    public final int magFilter;
    public final int wrapS;
    public final int wrapT;

    public Sampler(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}

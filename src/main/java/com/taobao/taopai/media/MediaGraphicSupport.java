/*
 * Static helpers for drawing a semi-planar YCbCr 4:2:0 image: one builds the shader pipeline
 * description and the other supplies a quad whose vertex layout matches that description.
 */
package com.taobao.taopai.media;

import android.opengl.GLES20;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.opengl.PipelineBuilder;

public class MediaGraphicSupport {

    static {
        ReportUtil.addClassCallTime(560565530);
    }

    /**
     * The stride of 16 bytes is four floats per vertex, with position at byte 0 and texture
     * coordinate at byte 8. Each mat4 uniform takes 64 bytes, so the three matrices sit at offsets
     * 0, 64 and 128.
     */
    public static PipelineBuilder newYCbCr420SemiPPipeline() {
        return new PipelineBuilder()
                .addVertexShader("YCrCbSemiPlanar.vsh")
                .addFragmentShader("YCrCbSemiPlanar.fsh")
                .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
                .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 16, 8)
                .addSampler(0, GLES20.GL_TEXTURE_2D, "sImageY")
                .addSampler(1, GLES20.GL_TEXTURE_2D, "sImageCrCb")
                .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
                .addUniform("uMatrixYImage", GLES20.GL_FLOAT_MAT4, 1, 64)
                .addUniform("uMatrixChromaImage", GLES20.GL_FLOAT_MAT4, 1, 128);
    }

    /**
     * Four vertices of x, y, u, v that span clip space from -1 to 1, with u and v running from 0
     * to 1 at the matching corners, in the interleaved layout the pipeline above declares.
     */
    public static float[] newUnitRect() {
        return new float[] {
                // position
                -1f, -1f,
                0f, 0f, // u, v

                -1f, 1f,
                0f, 1f,

                1f, -1f,
                1f, 0f,

                1f, 1f,
                1f, 1f,
        };
    }

}

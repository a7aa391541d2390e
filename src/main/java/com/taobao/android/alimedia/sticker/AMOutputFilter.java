/*
 * Pass-through filter that copies an input texture with a plain sampling shader and adds control
 * over where it renders. setColorBuffer attaches a caller's texture to the inherited temporary
 * framebuffer, and activeFramebuffer switches to a given framebuffer id. Both leave that
 * framebuffer bound, so the draw that follows writes into it.
 */
package com.taobao.android.alimedia.sticker;

import android.opengl.GLES20;
import android.util.Log;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.FloatBuffer;

public class AMOutputFilter extends CaptureBaseFilter {
    static {
        ReportUtil.addClassCallTime(1386639149);
    }

    public AMOutputFilter() {
        super(
                "" +
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 positionMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = positionMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}"
                ,
                "" +
                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        Log.e("AMOutputFilter", "onSizeChange width = " + width + ", height = " + height);
    }

    /**
     * A colorId of -1 leaves the framebuffer setup untouched. Otherwise tmpFrameBufferId becomes
     * the filter's framebuffer and colorId its color attachment 0, so drawing lands in that
     * texture.
     */
    public void setColorBuffer(int w, int h, int colorId) {
        if(colorId != -1) {
            this.mFrameBufferId[0] = tmpFrameBufferId;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mFrameBufferId[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, colorId, 0);
        }
    }

    public void activeFramebuffer(int w, int h, int fbid){
        // Records fbid as the filter's framebuffer when it differs, then binds it even when it was
        // already recorded.
        if(mFrameBufferId != null && mFrameBufferId[0] != fbid) {
            mFrameBufferId[0] = fbid;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbid);
    }

    private boolean deleteMyFBO = false;
    @Override
    public void onDraw(int textureId, FloatBuffer posBuffer) {
        super.onDraw(textureId, posBuffer);
    }

}

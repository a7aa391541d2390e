/*
 * Renders an input texture through a DefaultEngine compositor. Each draw enables either the skin
 * beautifier or the color-table filter, then feeds the texture into the TextureLayer at the
 * surface size. onSurfaceChanged must run before draw, since it records that size and initializes
 * the engine. release frees the engine.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.opengl.GLES20;

import com.taobao.android.alimedia.processor.DefaultEngine;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

public class SurfaceTextureRender {
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private final ConfiguredCompositor amProcessingEngine;
    private final SkinBeautifierLayer beautifierLayer;
    private final ColorTableFilterLayer colorTableFilterLayer;
    private final TextureLayer backgroundTextureLayer;

    public SurfaceTextureRender(Context context) {
        amProcessingEngine = new DefaultEngine(context, 6);
        final ConfiguredComposition composition = amProcessingEngine.getComposition();
        // The three layers are looked up once here and reused on every draw.
        beautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        colorTableFilterLayer = composition.getLayer(ColorTableFilterLayer.class);
        backgroundTextureLayer = composition.getLayer(TextureLayer.class);
    }

    /**
     * 绘制视频纹理
     *
     * @param textureId 输入纹理的id
     * @param fid 输出
     * @param fbo 自定义的纹理id和绑定的fbo
     * @param stMatrix 要绘制的矩阵
     * @param beautyComposition 美颜参数
     */
    public void draw(boolean beautyEnable, int textureTarget, int textureId, int fid, int fbo, float[] stMatrix, BeautyComposition beautyComposition) {

        // Exactly one of the two modes is applied per call. In beauty mode the beautifier follows
        // the element's own enabled flag and the color filter is off. Otherwise only the color
        // filter is on. beautyComposition must carry the element for the chosen mode.
        if (beautyEnable){
            colorTableFilterLayer.setEnabled(false);
            SkinBeautifierElement beautifierElement = beautyComposition.skinBeautifier;
            beautifierLayer.setEnabled(beautifierElement.enabled);
            if (beautifierElement.enabled) {
                beautifierLayer.setBeautifierParameterSet(beautifierElement.beautyData);
            }
        } else {
            ColorFilterElement colorFilterElement = beautyComposition.colorFilter;
            colorTableFilterLayer.setEnabled(true);
            colorTableFilterLayer.setColorTablePath(colorFilterElement.getColorPalettePath());
            beautifierLayer.setEnabled(false);
        }
        // Uses the size from the last onSurfaceChanged; both values are 0 if it was never called.
        backgroundTextureLayer.setSize(mSurfaceWidth, mSurfaceHeight);
        backgroundTextureLayer.setTexture(textureId, textureTarget, stMatrix);
        // The engine receives fbo first and fid second.
        amProcessingEngine.renderTo(fbo, fid);
    }

    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // glViewport acts on the GL context current on the calling thread.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        if (null != amProcessingEngine) {
            amProcessingEngine.initialize(mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void release() {
        amProcessingEngine.release();
    }
}

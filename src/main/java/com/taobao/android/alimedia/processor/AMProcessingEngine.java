/*
 * Wraps a configured compositor and its composition for camera rendering. The composition's
 * TextureLayer serves as the background and is fed either a GL texture or raw camera bytes, and
 * the compositor draws it at a requested size. Call initGLWithPreview before rendering. When done,
 * release frees the compositor and then notifies Compositors.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.item.AMBeautyData;
import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.tixel.api.stage.compat.Compositors;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.TextureLayer;

@Deprecated
public final class AMProcessingEngine {
    
    private final ConfiguredCompositor compositor;
    private final ConfiguredComposition composition;
    private final TextureLayer backgroundLayer;

    public AMProcessingEngine(final Context context) {
        this(Compositors.createCompositor(context, 0));
    }

    /**
     * The composition and its TextureLayer are fetched once here and reused by every render and
     * every camera update.
     */
    public AMProcessingEngine(final ConfiguredCompositor compositor) {
        this.compositor = compositor;
        this.composition = compositor.getComposition();
        this.backgroundLayer = composition.getLayer(TextureLayer.class);
    }

    public void initGLWithPreview(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;

        compositor.initialize(previewWidth, previewHeight);
    }

    private int previewWidth;
    private int previewHeight;

    public void enableBeauty(final boolean enable) {
    }

    public void enableShapeBeauty(boolean enable) {
    }

    public ConfiguredComposition getComposition() {
        return composition;
    }

    public ConfiguredCompositor getCompositor() {
        return compositor;
    }

    public void release() {
        compositor.release();
        Compositors.onCompositorReleased(compositor);
    }
    
    public void renderTexture(int texture, int target, int width, int height, int textureWidth, int textureHeight, float[] matrix) {
        // The layer takes the source texture's size, target and matrix, while renderTo receives
        // the output size; the two sizes can differ.
        backgroundLayer.setSize(textureWidth, textureHeight);
        backgroundLayer.setTexture(texture, target, matrix);
        compositor.renderTo(width, height);
    }

    public void updateBeautyData(final AMBeautyData data) {
    }

    public void updateCameraData(final byte[] data, final int width, final int height, boolean inverse) {
        // Raw camera bytes go straight to the same background layer that renderTexture feeds, with
        // their own width, height and inverse flag.
        backgroundLayer.setCameraData(data, width, height, inverse);
    }

    public void updateFaceShape(AMShapeData shapeData) {
    }

}

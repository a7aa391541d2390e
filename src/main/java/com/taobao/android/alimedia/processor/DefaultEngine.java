/*
 * Runs an input GL texture through a processor chain (an optional OES capture step, then beauty,
 * shape beauty and filter steps) and draws the result into a target texture or framebuffer.
 * Callers change the engine through the layers that getLayer returns. The texture layer stores the
 * input size, texture name, target and matrix in fields that the next renderTo reads. The filter
 * and beautifier layers forward their settings to the processors. initialize must run before
 * renderTo so that each processor and the output filter are set up, and release tears the chain
 * and output filter down.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.taobao.android.alimedia.alibeautyfilter.ALiBeautyGroupFilter;
import com.taobao.android.alimedia.filter.AMColorTableGroupFilter;
import com.taobao.android.alimedia.filter.CaptureOESFilter;
import com.taobao.android.alimedia.sticker.AMOutputFilter;
import com.taobao.android.alimedia.util.GlCoordinateUtil;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

import java.nio.FloatBuffer;
import java.util.Objects;

public class DefaultEngine implements ConfiguredCompositor, ConfiguredComposition {

    /**
     * Collects the context and the option bits, and get() passes itself to the
     * DefaultEngine(Builder) constructor.
     */
    public static class Builder {
        private Context context;
        /**
         * Bitmask: 1 turns on chain logging, 2 puts the OES processor at the head of the chain, 4
         * adds the color table filter; for example 6 gives OES plus color table with no logging.
         */
        private int options;

        public DefaultEngine get() {
            return new DefaultEngine(this);
        }

        public Builder setContext(final Context context) {
            this.context = context;
            return this;
        }

        public Builder setOptions(final int options) {
            this.options = options;
            return this;
        }

    }

    private final AMProcessorChainContext mChainContext;
    /**
     * One instance is reused for every frame, and renderTexture overwrites its fields before each
     * chain run.
     */
    AMProcessImageData processData = new AMProcessImageData();
    private final AMBeautyProcessor mAMAliBeautifyProcessor;
    private final AMBeautyProcessor mAMAliShapeBeautifyProcessor;
    private final AMFilterProcessor mAMFilterProcessor;
    private final AMOesProcessor mAMOESFilterProcessor;
    private final ALiBeautyGroupFilter aLiBeautyGroupFilter;
    private final AMOutputFilter outputFilter;
    private final AMImageProcessorChain<AMProcessImageData, AMProcessImageData> mAMProcessorChain;

    /**
     * Square vertex buffer built once and passed as the float buffer for every frame, to both the
     * chain and the output filter.
     */
    private final FloatBuffer dataBuffer;
    /**
     * Null unless option bit 4 was set, which also hides the color table layer from getLayer.
     */
    private final AMColorTableGroupFilter mColorTableFilter;

    /**
     * Only records the size and texture into the input fields, which renderTo reads later; camera
     * data and enabling are ignored.
     */
    private final TextureLayer backgroundTextureLayer = new TextureLayer() {

        @Override
        public void setCameraData(final byte[] data, final int width, final int height, final boolean mirrorType) {
            // not used
        }

        @Override
        public void setSize(final int width, final int height) {
            inputWidth = width;
            inputHeight = height;
        }

        @Override
        public void setTexture(final int name, final int target, final float[] matrix) {
            inputTextureName = name;
            inputTextureTarget = target;
            inputTextureMatrix = matrix;
        }

        @Override
        public void setEnabled(final boolean enabled) {
            // not used
        }

    };

    private final ColorTableFilterLayer filterLayer = new ColorTableFilterLayer() {

        // Last applied path, so that repeating the same path (two nulls also count as equal) does
        // not reload the lookup resource.
        private String colorTablePath;

        @Override
        public void setColorTablePath(final String path) {
            if (Objects.equals(colorTablePath, path)){
                return;
            }
            colorTablePath = path;
            if (mColorTableFilter != null) {
                mColorTableFilter.setLookupResPath(path);
            }
        }

        @Override
        public void setEnabled(final boolean enabled) {
            // Switches the whole filter processor, which holds the color table filter when that
            // option is set.
            if (mAMFilterProcessor != null) {
                mAMFilterProcessor.enableFilter(enabled);
            }
        }

    };

    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {

        @Override
        public void setBeautifierParameterSet(final float[] set) {
            // Forwards the parameter array to the beauty group filter, which sits inside the
            // beauty processor.
            if (aLiBeautyGroupFilter != null) {
                aLiBeautyGroupFilter.updateBeautyData(set);
            }
        }

        @Override
        public void setEnabled(final boolean enabled) {
            if (mAMAliBeautifyProcessor != null) {
                mAMAliBeautifyProcessor.enableBeauty(enabled);
            }
        }

    };

    /**
     * These stay at zero or null until the texture layer's setSize and setTexture are called, and
     * renderTo uses whatever is stored.
     */
    private int inputWidth;
    private int inputHeight;
    private int inputTextureName;
    private int inputTextureTarget;
    private float[] inputTextureMatrix;

    /**
     * Defaults to option value 2, so the OES processor heads the chain and there is no logging or
     * color table.
     */
    public DefaultEngine(Context context) {
        // option bit 2: OES input filter
        this(context, 2);
    }

    public DefaultEngine(final Context context, final int options) {
        this(new Builder().setContext(context).setOptions(options));
    }

    /**
     * Fills the shared processData, runs the chain, then, if a size is known, draws the chain's
     * output texture into the target with the output filter.
     */
    private AMProcessImageData renderTexture(int sourceTexture, int sourceType, int targetTexture,
        int targetType, FloatBuffer floatBuffer, int height, int width, float[] cameraMatrix) {
        processData.previewImgW = width;
        processData.previewImgH = height;
        processData.floatBuffer = floatBuffer;
        processData.textureId = sourceTexture;
        processData.cameraMatrix = cameraMatrix;
        // An OES source clears the display flag and a 2D source sets it; any other type keeps the
        // previous frame's value.
        if (sourceType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            processData.display = false;
        } else if (sourceType == GLES20.GL_TEXTURE_2D) {
            processData.display = true;
        }

        AMProcessImageData data = mAMProcessorChain.process(mChainContext, processData);
        // A height of zero (no size set yet) skips the output draw, and the chain result is
        // returned as is.
        if (outputFilter != null && height > 0) {
            // For a 2D texture target, the target is bound as the color buffer, and the returned
            // data then names the target texture.
            if (targetType == GLES20.GL_TEXTURE_2D) {
                outputFilter.setColorBuffer(height, width, targetTexture);
                outputFilter.onDraw(data.textureId, floatBuffer);
                data.textureId = targetTexture;
            } else if (targetType == GLES30.GL_FRAMEBUFFER) {
                outputFilter.activeFramebuffer(height, width, targetTexture);
                outputFilter.onDraw(data.textureId, floatBuffer);
            }
        }
        return data;
    }

    @Override
    public <T extends Layer> T getLayer(final Class<T> layerType) {
        // Matches exact Class objects, so any type other than these three returns null.
        if (TextureLayer.class == layerType) {
            return (T) backgroundTextureLayer;
        }
        if (SkinBeautifierLayer.class == layerType) {
            return (T) skinBeautifierLayer;
        }
        // The color table layer is offered only when the filter exists (option bit 4).
        if (ColorTableFilterLayer.class == layerType && mColorTableFilter != null) {
            return (T) filterLayer;
        }
        return null;
    }

    public DefaultEngine(final Builder builder) {
        final int options = builder.options;
        final Context context = builder.context;
        final boolean enableLog = (options & 1) != 0;
        final boolean oesFilterEnabled = (options & 2) != 0;
        final boolean colorTableFilterEnabled = (options & 4) != 0;
        mChainContext = new AMProcessorChainContext(enableLog);
        mAMAliBeautifyProcessor = new AMBeautyProcessor(context);
        mAMAliShapeBeautifyProcessor = new AMBeautyProcessor(context);
        mAMFilterProcessor = new AMFilterProcessor(context);
        mAMOESFilterProcessor = new AMOesProcessor(context);
        mAMOESFilterProcessor.addFilter(new CaptureOESFilter());
        aLiBeautyGroupFilter = new ALiBeautyGroupFilter(context);
        mAMAliBeautifyProcessor.addFilter(aLiBeautyGroupFilter);
        outputFilter = new AMOutputFilter();
        // Chain order: OES (only with bit 2), beauty, shape beauty, filter. No filter is added to
        // the shape beauty processor here.
        mAMProcessorChain = (oesFilterEnabled ? AMImageProcessorChain.head(mAMOESFilterProcessor).next(mAMAliBeautifyProcessor).next(mAMAliShapeBeautifyProcessor) : AMImageProcessorChain.head(mAMAliBeautifyProcessor).next(mAMAliShapeBeautifyProcessor))
                .next(mAMFilterProcessor)
                .build();
        dataBuffer = GlCoordinateUtil.createSquareVtx();
        mColorTableFilter = colorTableFilterEnabled ? new AMColorTableGroupFilter(context) : null;
        // Without bit 4 the filter processor is left with no filters.
        if (colorTableFilterEnabled) {
            mAMFilterProcessor.addFilter(mColorTableFilter);
        }

    }

    /**
     * Sets up and sizes every processor, including the OES one even when it is not in the chain,
     * and the output filter.
     */
    @Override
    public void initialize(final int width, final int height) {
        mAMFilterProcessor.init();
        mAMFilterProcessor.onSizeChange(width, height);
        mAMOESFilterProcessor.init();
        mAMOESFilterProcessor.onSizeChange(width, height);
        mAMAliBeautifyProcessor.init();
        mAMAliBeautifyProcessor.onSizeChange(width, height);
        mAMAliShapeBeautifyProcessor.init();
        mAMAliShapeBeautifyProcessor.onSizeChange(width, height);
        outputFilter.init();
        outputFilter.onSizeChange(width, height);

    }

    @Override
    public ConfiguredComposition getComposition() {
        return this;
    }

    @Override
    public void release() {
        mAMProcessorChain.release();
        outputFilter.destroy();
    }

    /**
     * Renders the input stored by the texture layer into the given name, treated as a 2D texture
     * or a framebuffer according to target.
     */
    @Override
    public void renderTo(final int name, final int target) {
        renderTexture(
                inputTextureName,
                inputTextureTarget,
                name,
                target,
                dataBuffer,
                inputWidth,
                inputHeight,
                inputTextureMatrix
        );
    }

}

/*
 * Runs a list of capture filters in order over the frame texture while beauty is enabled. Each
 * filter's output texture feeds the next, and the last one's texture is written back into the
 * frame. addFilter and removeFilter build the list, init and onSizeChange are passed on to every
 * filter, and release destroys them all.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMBeautyProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    public boolean enable = false;

    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    public AMBeautyProcessor(final Context context) {
    }

    public void addFilter(final ICaptureFilter filter) {
        if (filter == null)
            return;
        mFilters.add(filter);
    }

    public void init() {
        for (final ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    public void onSizeChange(final int width, final int height) {
        for (final ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    public AMProcessImageData process(final AMProcessorChainContext context, final List<AMProcessImageData> inputs) {
        final AMProcessImageData imageData = inputs.get(0);
        if (mFilters.size() > 0 && imageData.previewImgW > 0 && imageData.previewImgH > 0 && imageData.textureId >= 0 && enable) {
            int inputTexture = imageData.textureId;
            for (final ICaptureFilter filter : mFilters) {
                filter.setTextureMatrix(imageData.cameraMatrix);
                filter.onDraw(inputTexture, imageData.floatBuffer);
                inputTexture = filter.getTextureId();
            }

            if (mFilters.size() > 0) {
                imageData.textureId = mFilters.get(mFilters.size() - 1).getTextureId();
            }
        }

        return imageData;
    }

    @Override
    public void release() {
        for (final ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }

    /**
     * enableBeauty and enable both set the single flag that process checks.
     */
    public void enableBeauty(final boolean enable) {
        this.enable = enable;
    }

    public void removeFilter(final ICaptureFilter filter) {
        if (filter == null)
            return;
        mFilters.remove(filter);
    }

    public void enable(final boolean enable) {
        this.enable = enable;
    }

}

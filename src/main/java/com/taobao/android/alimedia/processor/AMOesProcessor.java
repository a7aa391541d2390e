/*
 * Runs its capture filters in order over the frame texture for frames not marked for display. Each
 * filter's output texture goes into the next, and the last one is stored in the frame. It has no
 * enable flag: the frame's display field alone decides whether drawing happens.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMOesProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    public AMOesProcessor(final Context context) {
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
        if (mFilters.size() > 0 && imageData.previewImgW > 0 && imageData.previewImgH > 0 && imageData.textureId >= 0 && !imageData.display) {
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

    public void removeFilter(final ICaptureFilter filter) {
        if (filter == null) {
            return;
        }
        mFilters.remove(filter);
    }

}

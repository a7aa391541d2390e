/*
 * Applies an ordered list of capture filters to the frame texture while filtering is enabled. Each
 * filter's output texture goes into the next, and the final texture is left in the frame.
 * addFilter and removeFilter shape the list, init and onSizeChange are forwarded to every filter,
 * and release destroys them all when the chain is torn down.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMFilterProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    private int mImageWidth;
    private int mImageHeight;

    public boolean enable = false;

    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    public AMFilterProcessor(final Context context) {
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

    /**
     * Records the new size and then passes it on to every filter in list order.
     */
    public void onSizeChange(final int width, final int height) {
        mImageWidth = width;
        mImageHeight = height;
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

    public void enableFilter(final boolean enable) {
        this.enable = enable;
    }

    public void removeFilter(final ICaptureFilter filter) {
        if (filter == null)
            return;
        mFilters.remove(filter);
    }

}

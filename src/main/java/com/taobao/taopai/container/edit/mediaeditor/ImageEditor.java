/*
 * Exposes image-editing state to the editor container by forwarding each query and update (current
 * page, image count, per-index paths, dimensions, current state and merged bitmaps) to the
 * CompositorContext; it holds only the compositor reference.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class ImageEditor implements IMediaEditor {

    public static String STATE_LOADED = "state_loaded";
    public static String STATE_START = "state_start";
    public static String STATE_ERROR = "state_error";

    private CompositorContext mCompositor;

    public ImageEditor(CompositorContext compositorContext) {
        mCompositor = compositorContext;
    }

    @Override
    public String getType() {
        return ImageEditor.class.getName();
    }

    @Override
    public void commit() {

    }

    public int getCurrentPage() {
        // Page and image indices are interpreted by the compositor; this class adds no range
        // checks.
        return mCompositor.getCurrentImagePage();
    }

    public int getImageSize() {
        return mCompositor.getImageSize();
    }

    public String getImagePath(int index) {
        return mCompositor.getImagePath(index);
    }

    public void setImagePath(int index, String path) {
        mCompositor.setImagePath(index, path);
    }

    public void setImageBitmap(int index, Bitmap bitmap) {

    }

    public int getImageWidth() {
        return mCompositor.getImageWidth();
    }

    public int getImageHeight() {
        return mCompositor.getImageHeight();
    }

    public String getCurrentState() {
        // Returns the compositor's state string unchanged.
        return mCompositor.getCurrentImageState();
    }

    /**
     * The merged bitmap for the image at index is delivered through the callback instead of being
     * returned.
     */
    public void getMergeBitmap(int index, ImageMergeCallback callback) {
        mCompositor.getMergeBitmap(index, callback);
    }

}

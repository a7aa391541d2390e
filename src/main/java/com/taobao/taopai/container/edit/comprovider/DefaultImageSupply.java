/*
 * Wraps the page's ImageEditCompat. Image queries and edits pass straight to it, and the filter
 * change is the only track notice it forwards. The other track notices and dataOperationChange do
 * nothing.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.drabelor.container.edit.comprovider.AbstractImageSupply;
import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;

/**
 * The image editor page's supply: the editors' image calls go to the pages' {@link ImageEditCompat}.
 * An image has no text, sticker, effect or beauty track to redraw and no mask to compare.
 */
public class DefaultImageSupply extends AbstractImageSupply {

    private final ImageEditCompat mImageEditCompat;

    public DefaultImageSupply(ImageEditCompat imageEditCompat) {
        mImageEditCompat = imageEditCompat;
    }

    /**
     * On an image page, asking CompositorContext for its compositor yields this same
     * ImageEditCompat.
     */
    @Override
    public Object getComposotor() {
        return mImageEditCompat;
    }

    /**
     * Ignored: a project change starts no work from here.
     */
    @Override
    public void dataOperationChange(Project project) {
    }

    @Override
    public void textTrackChange() {
    }

    @Override
    public void stickerTrackChange() {
    }

    @Override
    public void effectTrackChange() {
    }

    /**
     * The one track notice passed on; the text, sticker, effect and both beauty notices stop here.
     */
    @Override
    public void filterTrackChange() {
        mImageEditCompat.filterTrackChange();
    }

    @Override
    public void beautyTrackChange() {
    }

    @Override
    public void beautyShapeTrackChange() {
    }

    /**
     * Always 0, whatever position is asked.
     */
    @Override
    public int maskCompare(int position) {
        return 0;
    }

    @Override
    public int getImageSize() {
        return mImageEditCompat.getImageSize();
    }

    @Override
    public int getCurrentImagePage() {
        return mImageEditCompat.getCurrentImagePage();
    }

    @Override
    public String getCurrentImageState() {
        return mImageEditCompat.getCurrentImageState();
    }

    @Override
    public int getImageWidth() {
        return mImageEditCompat.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return mImageEditCompat.getImageHeight();
    }

    /**
     * No range check happens here; the page index goes to the compat as given.
     */
    @Override
    public String getImagePath(int currentImagePage) {
        return mImageEditCompat.getImagePath(currentImagePage);
    }

    /**
     * The merged bitmap arrives through the callback, and imageLayer is passed on unchanged.
     */
    @Override
    public void getMergeBitmap(int imageLayer, ImageMergeCallback mergeCallback) {
        mImageEditCompat.getMergeBitmap(imageLayer, mergeCallback);
    }

    @Override
    public void setImagePath(int currentImagePage, String path) {
        mImageEditCompat.setImagePath(currentImagePage, path);
    }
}

/*
 * Holds the state captured when a leading image's load starts, and passes the loaded bitmap with
 * that state to KLRichTextWithImgJumpView.onImageLoaded. That method checks whether the view still
 * holds the same text and item counts before it places the image.
 */
package com.quanoto.modules.pelrito.widget;

import android.graphics.Bitmap;

import androidx.core.util.Consumer;

import java.util.List;

public final class BitmapLoadCallback implements Consumer<Bitmap> {
    public final KLRichTextWithImgJumpView view;
    public final CharSequence sequence;
    public final List frontItems;
    public final List endImgItems;
    /**
     * Character offset of the placeholder this image replaces; for leading items it equals the
     * item's list index.
     */
    public final int index;
    public final KLRichTextWithImgJumpView.ImgItem item;

    public BitmapLoadCallback(KLRichTextWithImgJumpView view, CharSequence sequence, List frontItems, List endImgItems, int index, KLRichTextWithImgJumpView.ImgItem item) {
        this.view = view;
        this.sequence = sequence;
        this.frontItems = frontItems;
        this.endImgItems = endImgItems;
        this.index = index;
        this.item = item;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        KLRichTextWithImgJumpView.onImageLoaded(this.view, this.sequence, this.frontItems, this.endImgItems, this.index, this.item, bitmap);
    }

}

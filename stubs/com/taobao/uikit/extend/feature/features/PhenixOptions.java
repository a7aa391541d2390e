// Stand-in for the Taobao UI kit's image-load options (com.taobao.uikit.extend): the bitmap
// processors applied to a picture that a TUrlImageView loads, and its size hints.
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {

    public BitmapProcessor[] bitmapProcessors;
    public boolean scaleFromLarge;
    public boolean thumbnail;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        this.bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions scaleFromLarge(boolean scaleFromLarge) {
        this.scaleFromLarge = scaleFromLarge;
        return this;
    }

    public PhenixOptions asThumbnail(int kind, boolean local) {
        this.thumbnail = true;
        return this;
    }
}

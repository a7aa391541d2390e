// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix): a bitmap drawable whose
// bitmap the caller may hand back to the memory cache once it no longer draws it.
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ReleasableBitmapDrawable extends BitmapDrawable {
    private boolean released;

    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Gives the bitmap up; this stand-in keeps no pool, so the bitmap is simply no longer held. */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}

// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {

    private final String url;
    private final BitmapDrawable drawable;
    private final boolean intermediate;

    public SuccPhenixEvent(String url, BitmapDrawable drawable, boolean intermediate) {
        this.url = url;
        this.drawable = drawable;
        this.intermediate = intermediate;
    }

    public String getUrl() {
        return url;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public boolean isIntermediate() {
        return intermediate;
    }
}

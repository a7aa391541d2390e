// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the UC core's extra calls. The system
// WebView stands for the UC core here, so no web view hands one out (getUCExtension() is null).
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class UCExtension {

    /** Draws the part src of the page into the part dest of the bitmap; false when nothing was drawn. */
    public abstract boolean getCurrentPageSnapshot(Rect src, Rect dest, Bitmap bitmap, boolean capAll, int type);
}

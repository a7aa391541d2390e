/*
 * Abstract base for a decoded image that subclasses draw onto a Surface; it holds a non-null
 * source drawable and reports its size from that drawable's intrinsic dimensions.
 */
package com.taobao.ifimage;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Surface;

public abstract class FlutterImage {
    protected  Drawable drawable;
    public FlutterImage(Drawable drawable) {
        this(drawable, null);
    }

    /**
     * Only the drawable is kept, since debugInfo is not stored here; a null drawable throws
     * IllegalArgumentException.
     */
    public FlutterImage(Drawable input, DebugInfo debugInfo) {
        if (input == null) {
            throw new IllegalArgumentException("Empty input drawable!");
        }

        this.drawable = input;
    }

    public abstract int getFrameCount();

    public abstract void draw(Surface surface, Rect rect);

    public abstract void release();

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public static class DebugInfo {
        final String  sourceUrl;

        public DebugInfo(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }
    }
}

/*
 * Describes one extracted video frame keyed by its timestamp. Identity rests only on the final
 * timeAt, so instances can serve as keys in hash sets and maps while their size, status, counters
 * and bitmap change. The bitmap is held through a transient WeakReference, so it is neither
 * serialized nor kept alive by this object.
 */
package com.quanoto.modules.seeding.videoedit.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public final class FrameImageModel implements Serializable {
    private final long timeAt;
    private boolean firstFrame;
    private int width;
    private int height;
    private int sizeStatus;
    private int missCount;
    private boolean coverImgSelect;
    /**
     * This is null after deserialization or until set, and get() can return null once the bitmap
     * is collected, so readers must check both.
     */
    private transient WeakReference<Bitmap> bitmapReference;

    public FrameImageModel(long timeAt) {
        this.timeAt = timeAt;
        firstFrame = true;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FrameImageModel) {
            return ((FrameImageModel) o).timeAt == this.timeAt;
        }
        return false;
    }

    public final WeakReference<Bitmap> getBitmapReference() {
        return this.bitmapReference;
    }

    public final boolean getCoverImgSelect() {
        return this.coverImgSelect;
    }

    public final boolean getFirstFrame() {
        return this.firstFrame;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getMissCount() {
        return this.missCount;
    }

    public final int getSizeStatus() {
        return this.sizeStatus;
    }

    public final long getTimeAt() {
        return this.timeAt;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public int hashCode() {
        // Truncates the long to its low 32 bits, so 5 and 4294967301 both hash to 5. Equals still
        // tells them apart, which keeps the pair consistent.
        return (int) timeAt;
    }

    public final void setBitmapReference(WeakReference<Bitmap> weakReference) {
        this.bitmapReference = weakReference;
    }

    public final void setCoverImgSelect(boolean coverImgSelect) {
        this.coverImgSelect = coverImgSelect;
    }

    public final void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setMissCount(int missCount) {
        this.missCount = missCount;
    }

    public final void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}

/*
 * An abstract render target whose size comes from subclasses, while a nanosecond timestamp is kept
 * here; Long.MIN_VALUE means none was set.
 */
package com.taobao.taopai.opengl;

import java.io.Closeable;

public abstract class RenderOutput implements Closeable {
    public abstract int getWidth();
    public abstract int getHeight();

    /**
     * @param nsec timestamp in nanoseconds
     */
    public void setTimestamp(long nsec) {
        this.timestampNanos = nsec;
    }

    public long getTimestamp() {
        return this.timestampNanos;
    }

    public abstract void onSizeChanged();

    @Override
    public abstract void close();

    private long timestampNanos = Long.MIN_VALUE;
}

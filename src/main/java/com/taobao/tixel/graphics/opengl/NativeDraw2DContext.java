/*
 * Holds a native drawing context handle. doDrawRect draws with a parameter set filled through
 * Draw2D. close disposes the handle once and zeroes it, and any later draw throws
 * NullPointerException. If the object is collected with the handle still set, finalize only
 * reports a leak to the tracker and does not dispose it.
 */
package com.taobao.tixel.graphics.opengl;

import com.taobao.taopai.tracking.Tracker;

import java.nio.ByteBuffer;
import java.util.Objects;

public class NativeDraw2DContext extends Draw2DContext
{
    public NativeDraw2DContext(long nPtr, Tracker tracker)
    {
        this.nPtr = nPtr;
        this.mTracker = tracker;
    }

    private void mutationGuard()
    {
        if (0 == this.nPtr) {
            Objects.requireNonNull(null);
        }
    }

    @Override
    public void close()
    {
        if (0 != this.nPtr) {
            nDispose(this.nPtr);
            // Zeroing makes a second close a no-op and arms the guard in doDrawRect.
            this.nPtr = 0;
        }
    }

    @Override
    public void doDrawRect(ByteBuffer bufferParams)
    {
        mutationGuard();
        nDoDrawRect(this.nPtr, bufferParams);
    }

    @Override
    public void finalize()
    {
        if (0 != this.nPtr) {
            this.mTracker.sendNativeLeak(this);
        }
    }

    private long nPtr;
    private final Tracker mTracker;

    private static native void nDispose(long nPtr);

    private static native void nDoDrawRect(long nPtr, ByteBuffer bufferParams);
}

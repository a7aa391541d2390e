/*
 * Wraps a native 2D drawing instance behind the Draw2D interface. The constructor resolves the
 * native instance pointer and caches the parameter-set size. createParameterSet returns an aligned
 * direct buffer, and each setter checks that buffer with mutationGuard before native code writes
 * into it. createContext builds a NativeDraw2DContext from a config bundle pulled from the
 * supplier. The pointer, set size, supplier and capability mask are final and fixed for the
 * object's life.
 */
package com.taobao.tixel.graphics.opengl;

import com.taobao.retrovk.opengl.ShaderCapability;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.graphics.color.ColorDescription;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.Callable;

public class NativeDraw2D implements Draw2D
{
    public NativeDraw2D(Callable<ByteBuffer> bundleSupplier, int instanceType, @ShaderCapability int shaderCapabilityMask, Tracker tracker)
    {
        // Checked up front, so a null supplier fails at construction rather than later inside
        // createContext.
        Objects.requireNonNull(bundleSupplier);
        this.nPtr = nGetInstance(instanceType);
        // Zero means no native instance exists for this instanceType, so construction is refused.
        if (0 == this.nPtr) {
            throw new IllegalArgumentException();
        }
        this.mTracker = tracker;
        this.mBundleSupplier = bundleSupplier;
        this.mShaderCapabilitySetMask = shaderCapabilityMask;
        // query 2: size of a draw parameter set
        this.mDrawParameterSetSize = nQueryInteger(this.nPtr, 2);
    }

    /**
     * Throws NullPointerException for a null buffer and BufferOverflowException when capacity is
     * below the queried set size, so native writes stay inside the buffer.
     */
    private void mutationGuard(ByteBuffer bufferParams)
    {
        Objects.requireNonNull(bufferParams);
        if (bufferParams.capacity() < mDrawParameterSetSize) {
            throw new BufferOverflowException();
        }
    }

    @Override
    public ByteBuffer createParameterSet()
    {
        // query 3: required alignment of a draw parameter set
        final int alignment = nQueryInteger(this.nPtr, 3);
        // Over-allocates by alignment minus one bytes, so a full parameter set always fits after
        // the aligned start.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(this.mDrawParameterSetSize + alignment - 1);
        final long address = nGetDirectBufferAddress(buffer);
        // Rounds the address up to the next multiple of alignment, and the mask form requires a
        // power-of-two alignment. For example, alignment 16 and address 0x1003 give 0x1010, an
        // outset of 13.
        final long alignedAddress = (address + alignment - 1) & ~(alignment - 1);
        final long outset = alignedAddress - address;
        if (outset > 0) {
            // The slice starts at the aligned byte. Its capacity is the total minus the outset,
            // which is at least the set size because the outset is at most alignment minus one, so
            // mutationGuard accepts it.
            buffer.position((int) outset);
            return buffer.slice();
        } else {
            return buffer;
        }
    }

    @Override
    public void setDstRect(ByteBuffer bufferParams, float left, float top, float right, float bottom)
    {
        mutationGuard(bufferParams);
        // Selector 1 writes the destination rectangle; setSrcRect uses 2 for the source.
        nSetRectF(this.nPtr, bufferParams, 1, left, top, right, bottom);
    }

    @Override
    public void setImageLayout(ByteBuffer bufferParams, int width, int height, int rowBytes, int pixelFormat, ColorDescription colorDescription)
    {
        mutationGuard(bufferParams);
        final boolean fullRange;
        final int colorModel;
        // A null description falls back to colorModel 2 and limited range; only a fullRange value
        // of exactly 1 counts as full range.
        if (null != colorDescription) {
            colorModel = colorDescription.colorModel;
            fullRange = 1 == colorDescription.fullRange;
        } else {
            colorModel = 2;
            fullRange = false;
        }
        nSetImageLayout(this.nPtr,
            bufferParams,
            width, height,
            rowBytes,
            pixelFormat,
            fullRange, colorModel);
    }

    @Override
    public void setImageTexture(ByteBuffer bufferParams, int textureTarget, int textureId, float[] textureMatrix)
    {
        mutationGuard(bufferParams);
        nSetImageTexture(this.nPtr, bufferParams, textureTarget, textureId, textureMatrix);
    }

    @Override
    public void setOutputLayout(ByteBuffer bufferParams, int width, int height, int rowBytes, ColorDescription colorDescription)
    {
        mutationGuard(bufferParams);
        final boolean fullRange;
        final int colorModel;
        // Same null fallback and full-range test as setImageLayout.
        if (null != colorDescription) {
            colorModel = colorDescription.colorModel;
            fullRange = 1 == colorDescription.fullRange;
        } else {
            colorModel = 2;
            fullRange = false;
        }
        nSetOutputLayout(this.nPtr, bufferParams, width, height, rowBytes, fullRange, colorModel);
    }

    @Override
    public void setSrcRect(ByteBuffer bufferParams, float left, float top, float right, float bottom)
    {
        mutationGuard(bufferParams);
        nSetRectF(this.nPtr, bufferParams, 2, left, top, right, bottom);
    }

    @Override
    public NativeDraw2DContext createContext()
    {
        final ByteBuffer configBundle;
        try {
            // A supplier that throws is reported to the tracker and yields null instead of an
            // exception, so callers must check the result.
            configBundle = this.mBundleSupplier.call();
        } catch (Exception e) {
            this.mTracker.sendError(e);
            return null;
        }

        // A supplier that returns null still throws here, unlike one that throws.
        Objects.requireNonNull(configBundle);
        final long contextPtr = nCreateContext(this.nPtr, configBundle, this.mShaderCapabilitySetMask);
        // A zero handle from native context creation is surfaced as OutOfMemoryError.
        if (0 == contextPtr) {
            throw new OutOfMemoryError();
        }
        // The caller owns the returned context and must close it to release the native handle.
        return new NativeDraw2DContext(contextPtr, this.mTracker);
    }

    /**
     * Native instance handle from nGetInstance, never zero once the constructor returns.
     */
    private final long nPtr;
    /**
     * Byte size of one draw parameter set, queried once; both createParameterSet and mutationGuard
     * rely on it.
     */
    private final int mDrawParameterSetSize;
    private final Callable<ByteBuffer> mBundleSupplier;
    private final @ShaderCapability int mShaderCapabilitySetMask;
    private final Tracker mTracker;

    private static native long nCreateContext(long nPtr, ByteBuffer config, @ShaderCapability int shaderCapabilityMask);

    private static native long nGetDirectBufferAddress(ByteBuffer buffer);

    private static native long nGetInstance(int instanceType);

    private static native int nQueryInteger(long nPtr, int param);

    private static native void nSetImageLayout(
        long nPtr, ByteBuffer bufferParams,
        int width, int height,
        int rowBytes,
        int pixelFormat, boolean fullRange, int space
    );

    private static native void nSetImageTexture(long nPtr, ByteBuffer bufferParams, int textureTarget, int textureId, float[] textureMatrix);

    private static native void nSetOutputLayout(long nPtr, ByteBuffer bufferParams, int width, int height, int rowBytes, boolean fullRange, int space);

    private static native int nSetRectF(long nPtr, ByteBuffer bufferParams, int name, float left, float top, float right, float bottom);
}

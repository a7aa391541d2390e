/*
 * Wraps a native filter graph handle, used here for audio: the constructor allocates the handle,
 * and close() or finalization frees it once. Every other public method first checks that the
 * handle is still open and then forwards the call with it, so any use after close throws
 * IllegalStateException. Nodes are addressed by a type code (buffer sink or buffer source) plus an
 * index taken from the find-by-name or count calls, and properties by a numeric property code.
 * Native return codes are passed back to the caller unchanged.
 */
package com.taobao.drabelor.media;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FFFilterGraph implements Closeable {
    /**
     * Returns the native handle stored in nPtr; the Java side treats 0 as no handle.
     */
    private static native long nInitialize();

    private static native void nClose(long ptr);

    private static native int nParse(long ptr, String filterGraph);

    private static native int nConfigure(long ptr);

    private static native int nFindNodeByName(long ptr, int type, String name);

    private static native int nGetNodePropertyI(long ptr, int type, int index, int name);

    private static native long nGetNodePropertyJ(long ptr, int type, int index, int name);

    private static native int nReadAudio(long ptr, int index, ByteBuffer buffer, int offset, int length);

    private static native int nWriteAudio(long ptr, int index, ByteBuffer buffer, int offset, int length, long pts);

    private static native int nWriteEndOfStream(long ptr, int index);

    private static native int nGetBufferSourceRequestCount(long ptr, int index);

    private static native int nGetNodeCount(long ptr, int type);

    private static native int nSetAudioBufferSink(long ptr, int index, int sampleFormat, int channels, long channelLayout, int sampleRate);

    private static native int nSetBufferSinkFrameSize(long ptr, int index, int frameSize);

    private static native int nGetBufferSinkBufferSize(long ptr, int index);

    private static native long nGetBufferSinkTimestamp(long ptr, int index);

    /**
     * Node type codes passed as the type argument of the native node queries, selecting whether an
     * index refers to the sink list or the source list.
     */
    public static final int nodeBufferSink = 1;
    public static final int nodeBufferSource = 2;

    /**
     * Property codes for the node property queries; media type is the only one also read from
     * buffer sources.
     */
    public static final int bufferPropertyMediaType = 1;
    public static final int bufferPropertySampleRate = 2;
    public static final int bufferPropertySampleFormat = 3;
    public static final int bufferPropertyChannelLayout = 4;
    public static final int bufferPropertySampleChannels = 5;

    /**
     * Native handle; 0 means closed, and ensureNativePointer rejects it.
     */
    private long nPtr;

    public FFFilterGraph() {
        nPtr = nInitialize();
    }

    private void ensureNativePointer() {
        if (0 == this.nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * Zeroing the handle after freeing it makes repeated calls, including the one from finalize,
     * do nothing.
     */
    @Override
    public void close() {
        if (0 != this.nPtr) {
            nClose(this.nPtr);
            this.nPtr = 0;
        }
    }

    public int configure() {
        ensureNativePointer();
        return nConfigure(this.nPtr);
    }

    /**
     * Returns the native lookup result, which is the index the buffer sink methods take.
     */
    public int findBufferSinkByName(String arg) {
        ensureNativePointer();
        return nFindNodeByName(this.nPtr, nodeBufferSink, arg);
    }

    public int findBufferSourceByName(String arg) {
        ensureNativePointer();
        return nFindNodeByName(this.nPtr, nodeBufferSource, arg);
    }

    private int getBufferSinkPropertyI(int index, int property) {
        ensureNativePointer();
        return nGetNodePropertyI(this.nPtr, nodeBufferSink, index, property);
    }

    private long getBufferSinkPropertyJ(int index, int property) {
        ensureNativePointer();
        return nGetNodePropertyJ(this.nPtr, nodeBufferSink, index, property);
    }

    private int getBufferSourcePropertyI(int index, int property) {
        ensureNativePointer();
        return nGetNodePropertyI(this.nPtr, nodeBufferSource, index, property);
    }

    public int getBufferSinkCount() {
        ensureNativePointer();
        return nGetNodeCount(this.nPtr, nodeBufferSink);
    }

    public int getBufferSourceCount() {
        ensureNativePointer();
        return nGetNodeCount(this.nPtr, nodeBufferSource);
    }

    public int getBufferSinkMediaType(int index) {
        return getBufferSinkPropertyI(index, bufferPropertyMediaType);
    }

    public int getBufferSourceMediaType(int index) {
        return getBufferSourcePropertyI(index, bufferPropertyMediaType);
    }

    public int getBufferSinkSampleRate(int index) {
        return getBufferSinkPropertyI(index, bufferPropertySampleRate);
    }

    public int getBufferSinkSampleFormat(int index) {
        return getBufferSinkPropertyI(index, bufferPropertySampleFormat);
    }

    public long getBufferSinkChannelLayout(int index) {
        return getBufferSinkPropertyJ(index, bufferPropertyChannelLayout);
    }

    public int getBufferSinkChannelCount(int index) {
        return getBufferSinkPropertyI(index, bufferPropertySampleChannels);
    }

    public int getBufferSinkBufferSize(int index) {
        ensureNativePointer();
        return nGetBufferSinkBufferSize(this.nPtr, index);
    }

    public int getBufferSourceRequestCount(int index) {
        ensureNativePointer();
        return nGetBufferSourceRequestCount(this.nPtr, index);
    }

    public long getBufferSinkTimestamp(int index) {
        ensureNativePointer();
        return nGetBufferSinkTimestamp(this.nPtr, index);
    }

    public int parse(String filterGraph) {
        ensureNativePointer();
        return nParse(this.nPtr, filterGraph);
    }

    /**
     * Native code gets the buffer's position and remaining byte count as the region to fill; this
     * method does not move the buffer's position itself.
     */
    public int readAudio(int index, ByteBuffer buffer) {
        ensureNativePointer();
        return nReadAudio(this.nPtr, index, buffer, buffer.position(), buffer.remaining());
    }

    /**
     * Hands the bytes from position to limit to the given source, with timestamp as its pts; the
     * buffer's position is not advanced here.
     */
    public int writeAudio(int index, ByteBuffer buffer, long timestamp) {
        ensureNativePointer();
        return nWriteAudio(this.nPtr, index, buffer, buffer.position(), buffer.remaining(), timestamp);
    }

    public int writeEndOfStream(int index) {
        ensureNativePointer();
        return nWriteEndOfStream(this.nPtr, index);
    }

    /**
     * Only the first element of each array is used; a null or empty array falls back to 0 for
     * format, layout and channel count and to -1 for sample rate. For example, sampleRates {44100,
     * 48000} configures 44100.
     */
    public int setAudioBufferSink(int index, int[] sampleFormats, int[] sampleRates, long[] channelLayouts, int[] channelCounts) {
        ensureNativePointer();

        int sampleFormat = 0;
        if (null != sampleFormats && 0 < sampleFormats.length) {
            sampleFormat = sampleFormats[0];
        }

        int sampleRate = -1;
        if (null != sampleRates && 0 < sampleRates.length) {
            sampleRate = sampleRates[0];
        }

        long channelLayout = 0;
        if (null != channelLayouts && 0 < channelLayouts.length) {
            channelLayout = channelLayouts[0];
        }

        int channelCount = 0;
        if (null != channelCounts && 0 < channelCounts.length) {
            channelCount = channelCounts[0];
        }

        // The native argument order differs from this method's: channel count comes before layout,
        // and sample rate is last.
        return nSetAudioBufferSink(this.nPtr, index, sampleFormat, channelCount, channelLayout, sampleRate);
    }


    public int setBufferSinkFrameSize(int index, int frameSize) {
        ensureNativePointer();
        return nSetBufferSinkFrameSize(this.nPtr, index, frameSize);
    }


    /**
     * Frees the handle if the owner never called close.
     */
    @Override
    public void finalize() {
        close();
    }
}

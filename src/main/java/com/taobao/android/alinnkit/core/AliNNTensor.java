/*
 * Wraps a native tensor handle together with its three dimension sizes, step, rank and element
 * count, as set in the constructor. Static native factories build tensors from pixel or YUV frames
 * or a float array. getRegionData copies a 3D sub-block into a Java array, and release frees the
 * native memory. After release the handle is zero, and both release and getRegionData throw when
 * called again.
 */
package com.taobao.android.alinnkit.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class AliNNTensor {

    static {
        ReportUtil.addClassCallTime(2016653003);
    }

    @Deprecated
    public static native AliNNTensor nativeCreateFromRGBA(int[] rgbData, int height, int width);

    @Deprecated
    public static native AliNNTensor nativeCreateFromRGBAWithChannelOrder(int[] rgbData, int height, int width, int channelOrder);

    @Deprecated
    public static native AliNNTensor nativeCreateFromARGB(int[] rgbData, int height, int width);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SP(byte[] yuv420sp, int width, int height, int yWidth, int angle);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SP(int channelFormat, byte[] yuv420sp, int width, int height, int yWidth, int angle);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SPWithClipScaleAngle(int channelFormat, byte[] yuv420sp, int width, int height, int cropWidth, int cropHeight, int destWidth, int destHeight, int angle);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SPWithClipScaleAngleNew(int channelFormat, byte[] yuv420sp, int width, int height, int cropWidth, int cropHeight, int destWidth, int destHeight, int angle, int scaleType);

    @Deprecated
    public static native AliNNTensor nativeCreateFromYUV420SPWithClipScaleAngleNewWithFilterMode(int channelFormat, byte[] yuv420sp, int width, int height, int cropWidth, int cropHeight, int destWidth, int destHeight, int angle, int scaleType, int filterMode);

    @Deprecated
    public static native AliNNTensor nativeCreate1DWithData(int length, float[] data);

    @Deprecated
    public static String tensorInputFromIntData(AliNNNet net, String[] inputNames, String[] outputNames, String dataName) {
        return nativeInferenceFromIntData(net.getNativeNetPtr(), inputNames, outputNames, dataName);
    }

    AliNNTensor(long nativePtr, int d1, int d2, int d3, int d3step, int dims, int size){
        mNativePtr = nativePtr;
        mD1 = d1;
        mD2 = d2;
        mD3 = d3;
        mD3step = d3step;
        mDims = dims;
        mSize = size;
    }

    /**
     * Guards native calls: a zero handle means the tensor was released or never set, so calling
     * release twice throws here.
     */
    private void checkValid(){
        if (0 == mNativePtr){
            throw new RuntimeException("AlinnTensor native pointer is null");
        }
    }

    @Deprecated
    public long getNativePtr() {
        return mNativePtr;
    }

    @Deprecated
    public int getD1() {
        return mD1;
    }

    @Deprecated
    public int getD2() {
        return mD2;
    }

    @Deprecated
    public int getD3() {
        return mD3;
    }

    @Deprecated
    public int getD3step() {
        return mD3step;
    }

    @Deprecated
    public int getDims() {
        return mDims;
    }

    @Deprecated
    public int getSize() {
        return mSize;
    }

    @Deprecated
    public void release(){
        checkValid();
        nativeRelease(mNativePtr);
        // Zeroing the handle after the native free keeps a later call from passing a freed pointer
        // to native code.
        mNativePtr = 0;
    }

    @Deprecated
    public void getRegionData(int[] start, int[] size, float[] out){
        checkValid();
        if (start[0] < 0 || start[0] >= mD1
                || start[1] < 0 || start[1] >= mD2
                || start[2] < 0 || start[2] >= mD3){
            throw new RuntimeException("dim start param invalid");
        }
        if (0 == size[0] || start[0] + size[0] > mD1
                || 0 == size[1] || start[1] + size[1] > mD2
                || 0 == size[2] || start[2] + size[2] > mD3){
            throw new RuntimeException("dim size param invalid");
        }
        // a negative size means "up to the end of that dimension"
        if (size[0] < 0){
            size[0] = mD1 - start[0];
        }
        if (size[1] < 0){
            size[1] = mD2 - start[1];
        }
        if (size[2] < 0){
            size[2] = mD3 - start[2];
        }
        // Example: with dimensions 3x4x5, start {1,0,2} and size {-1,4,-1}, size becomes {2,4,3},
        // which needs 24 floats in out.
        if (size[0] * size[1] * size[2] > out.length){
            throw new RuntimeException("result array space not enough");
        }
        nativeGetRegionData(mNativePtr, start, size, out);
    }

    private long mNativePtr;
    private int mD1;
    private int mD2;
    private int mD3;
    private int mD3step;
    private int mDims;
    private int mSize;
    @Deprecated
    static native void nativeGetRegionData(long ptr, int[] start, int[] size, float[] out);
    @Deprecated
    static native void nativeRelease(long ptr);
    @Deprecated
    private static native String nativeInferenceFromIntData(long handle, String[] inputNames, String[] outputNames, String dataName);
}

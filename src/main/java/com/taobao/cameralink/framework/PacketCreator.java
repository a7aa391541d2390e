/*
 * Builds graph packets from Java primitives, strings, byte buffers, GL textures and the CL
 * flow-data objects. Each factory passes the native handle of the Graph given at construction,
 * plus the values to wrap, to a native create function, then hands the returned long to
 * Packet.create. The graph handle is read from cameralinkGraph on every call, so the graph must be
 * ready before any factory is used. Image factories first compare buffer sizes against width and
 * height and throw a RuntimeException on mismatch. CL factories also pass the object's
 * needRecycle() flag and the object itself, and releaseWithSyncToken forwards a native sync token
 * to a texture release callback.
 */
package com.taobao.cameralink.framework;

import androidx.annotation.Keep;

import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLByte;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLDouble;
import com.taobao.cameralink.manager.model.flowdata.CLFloat;
import com.taobao.cameralink.manager.model.flowdata.CLGPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLInt;
import com.taobao.cameralink.manager.model.flowdata.CLMatrix4F;
import com.taobao.cameralink.manager.model.flowdata.CLPoint;
import com.taobao.cameralink.manager.model.flowdata.CLRect;
import com.taobao.cameralink.manager.model.flowdata.CLShort;
import com.taobao.cameralink.manager.model.flowdata.CLSize;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.cameralink.manager.model.flowdata.CLVector2F;
import com.taobao.cameralink.manager.model.flowdata.IRecyclable;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

@Keep
public class PacketCreator {
    /**
     * Shared by every factory method, which reads getNativeHandle() from it at call time. Because
     * the field is public and mutable, assigning another Graph changes which graph all later
     * packets are created for, and isSameGraph compares against this field.
     */
    public Graph cameralinkGraph;

    static {
        // Static initializer that runs once when the class is loaded, before any constructor call.
        ReportUtil.addClassCallTime(1039261718);
    }

    /**
     * No null check here: a null graph is stored as is, and the first factory call then throws
     * NullPointerException when it calls getNativeHandle().
     */
    public PacketCreator(Graph context) {
        this.cameralinkGraph = context;
    }

    /**
     * Passes the existing packet's native handle along with the graph handle; the result is a new
     * Packet wrapping whatever handle the native call returns.
     */
    public Packet createReferencePacket(Packet packet) {
        return Packet.create(nativeCreateReferencePacket(this.cameralinkGraph.getNativeHandle(), packet.getNativeHandle()));
    }

    public Packet createRgbaImageFrame(ByteBuffer buffer, int width, int height) {
        // RGBA uses 4 bytes per pixel, so 640x480 needs a capacity of exactly 1,228,800 bytes. The
        // check uses capacity(), not remaining(), so the buffer's position and limit play no part.
        if (buffer.capacity() != width * height * 4) {
            throw new RuntimeException("buffer doesn't have the correct size.");
        } else {
            return Packet.create(nativeCreateRgbaImageFrame(this.cameralinkGraph.getNativeHandle(), buffer, width, height));
        }
    }

    public Packet createRgbImageFromRgba(ByteBuffer buffer, int width, int height) {
        // Same 4-bytes-per-pixel rule as the RGBA frame; widthStep feeds only the error message.
        // For a 2x2 image the buffer must hold exactly 16 bytes.
        int widthStep = width * 4;
        if (width * height * 4 != buffer.capacity()) {
            throw new RuntimeException("The size of the buffer should be: " + (widthStep * height));
        } else {
            return Packet.create(nativeCreateRgbImageFromRgba(this.cameralinkGraph.getNativeHandle(), buffer, width, height));
        }
    }

    public Packet createGrayscaleImage(ByteBuffer buffer, int width, int height) {
        // One byte per pixel, so 100x50 needs exactly 5,000 bytes; the error message also reports
        // the actual capacity to ease debugging.
        int widthStep = width;
        if (width * height != buffer.capacity()) {
            throw new RuntimeException("The size of the buffer should be: " + (widthStep * height) + " but is " + buffer.capacity());
        } else {
            return Packet.create(nativeCreateGrayscaleImage(this.cameralinkGraph.getNativeHandle(), buffer, width, height));
        }
    }

    public Packet createRgbImage(ByteBuffer buffer, int width, int height) {
        // Rows are padded to a multiple of 4 bytes.
        int widthStep = (width * 3 + 3) / 4 * 4;
        // Worked example of the padded row: width 5 gives 15 bytes, (15 + 3) / 4 * 4 = 16, so
        // height 2 needs 32 bytes. Width 4 gives 12, already a multiple of 4, so no padding is
        // added.
        if (widthStep * height != buffer.capacity()) {
            throw new RuntimeException("The size of the buffer should be: " + (widthStep * height));
        }
        else {
            return Packet.create(nativeCreateRgbImage(this.cameralinkGraph.getNativeHandle(), buffer, width, height));
        }
    }

    /**
     * Passes null where the other overloads pass a TextureReleaseCallback; the overload below
     * takes one explicitly.
     */
    @Deprecated
    public Packet createGpuBuffer(int name, int width, int height) {
        return Packet.create(nativeCreateGpuBuffer(this.cameralinkGraph.getNativeHandle(), name, width, height, null));
    }

    public Packet createGpuBuffer(int name, int width, int height, TextureReleaseCallback callback) {
        return Packet.create(nativeCreateGpuBuffer(this.cameralinkGraph.getNativeHandle(), name, width, height, callback));
    }

    /**
     * The frame is passed both as the source of texture name and size and as the release callback,
     * so TextureFrame must be a TextureReleaseCallback for this to compile.
     */
    public Packet createGpuBuffer(TextureFrame frame) {
        return Packet.create(nativeCreateGpuBuffer(this.cameralinkGraph.getNativeHandle(), frame.getTextureName(), frame.getWidth(), frame.getHeight(), frame));
    }

    /**
     * Hands the string straight to native code; no length or null check is done on the Java side.
     */
    public Packet createString(String str) {
        return Packet.create(nativeCreateString(this.cameralinkGraph.getNativeHandle(), str));
    }

    /**
     * The bytes are passed unchanged to the native byte-array function, with no size check here.
     */
    public Packet createByteArray(byte[] byteArray) {
        return Packet.create(nativeCreateStringFromByteArray(this.cameralinkGraph.getNativeHandle(), byteArray));
    }

    public Packet createYUVImageFromYUV_420_888(ByteBuffer yPlane, ByteBuffer uvPlane, int width, int height) {
        // The Y plane takes one byte per pixel and halfSize is half of that. For 640x480, ySize is
        // 307,200 and halfSize is 153,600.
        int ySize = width * height * 1;
        int halfSize = ySize / 2;
        if (yPlane.capacity() != ySize) {
            throw new RuntimeException("The size of the buffer should be: " + ySize);
        }
        // The UV plane passes only when its capacity is exactly halfSize - 1, so for 640x480 it
        // must be 153,599 bytes. Both planes pass by capacity, not by their remaining bytes.
        if (uvPlane.capacity() != halfSize - 1) {
            throw new RuntimeException("The size of the buffer should be: " + halfSize);
        }
        return Packet.create(nativeCreateYUVImageFromYUV_420_888(this.cameralinkGraph.getNativeHandle(), yPlane, uvPlane, width, height));
    }

    public Packet createYUVImage(byte[] byteArray, int width, int height) {
        // Computes width * height * 3 before dividing by 2, so odd products truncate: 3x3 gives 27
        // / 2 = 13. Only a shorter array throws; a longer one is accepted and passed whole to
        // native code.
        int byteSize = width * height * 3 / 2;
        if (byteSize > byteArray.length) {
            throw new RuntimeException("The size of the buffer should be: " + byteSize + " but is " + byteArray.length);
        } else {
            return Packet.create(nativeCreateYUVImage(this.cameralinkGraph.getNativeHandle(), byteArray, width, height));
        }
    }

    /**
     * The six floats are forwarded in the same order as the native parameters, so callers must
     * keep that order.
     */
    public Packet createCameraIntrinsics(float focalLengthX, float focalLengthY, float skew, float imageOriginX, float imageOriginY, float scaling) {
        return Packet.create(nativeCreateCameraIntrinsics(this.cameralinkGraph.getNativeHandle(), focalLengthX, focalLengthY, skew, imageOriginX, imageOriginY, scaling));
    }

    /**
     * The int status and the new-data flag are passed through unchanged.
     */
    public Packet createCameraStatus(int cameraStatus, boolean isNewData) {
        return Packet.create(nativeCreateCameraStatus(this.cameralinkGraph.getNativeHandle(), cameraStatus, isNewData));
    }

    /**
     * Only the width and height are passed; no other video properties are set here.
     */
    public Packet createVideoHeader(int width, int height) {
        return Packet.create(nativeCreateVideoHeader(this.cameralinkGraph.getNativeHandle(), width, height));
    }

    /**
     * Sample rate and offset in seconds are passed through unchanged.
     */
    public Packet createTimeSeriesHeader(int sampleRate, double sampleOffsetInSeconds) {
        return Packet.create(nativeCreateTimeSeriesHeader(this.cameralinkGraph.getNativeHandle(), sampleRate, sampleOffsetInSeconds));
    }

    /**
     * Scalar factories follow one pattern: pass the graph handle and value to the matching native
     * function and wrap the returned handle. No range checks are done in Java.
     */
    public Packet createFloat32(float data) {
        return Packet.create(nativeCreateFloat32(this.cameralinkGraph.getNativeHandle(), data));
    }

    /**
     * The whole array is passed as is; an empty array is not rejected here.
     */
    public Packet createFloat32Array(float[] data) {
        return Packet.create(nativeCreateFloat32Array(this.cameralinkGraph.getNativeHandle(), data));
    }

    public Packet createFloat32Vector(float[] data) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Packet createInt16(short data) {
        return Packet.create(nativeCreateInt16(this.cameralinkGraph.getNativeHandle(), data));
    }

    public Packet createInt16Vector(short[] data) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Packet createInt32(int data) {
        return Packet.create(nativeCreateInt32(this.cameralinkGraph.getNativeHandle(), data));
    }

    public Packet createInt32Array(int[] data) {
        return Packet.create(nativeCreateInt32Array(this.cameralinkGraph.getNativeHandle(), data));
    }

    public Packet createInt32Vector(int[] data) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Packet createInt64(long data) {
        return Packet.create(nativeCreateInt64(this.cameralinkGraph.getNativeHandle(), data));
    }

    public Packet createInt64Vector(long[] data) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Packet createFloat64(double data) {
        return Packet.create(nativeCreateFloat64(this.cameralinkGraph.getNativeHandle(), data));
    }

    public Packet createFloat64Vector(double[] data) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Packet createBool(boolean data) {
        return Packet.create(nativeCreateBool(this.cameralinkGraph.getNativeHandle(), data));
    }

    /**
     * CL factories unwrap the object's values and also pass needRecycle() and the object itself,
     * so every CL type used here must implement IRecyclable to match the native signatures.
     */
    public Packet createCLPoint(CLPoint clPoint) {
        return Packet.create(nativeCreateCLPoint(this.cameralinkGraph.getNativeHandle(), clPoint.getX(), clPoint.getY(), clPoint.needRecycle(), clPoint));
    }

    /**
     * getFrame() is called four times: three times for texture name, width and height, and once
     * more to pass the frame as the TextureReleaseCallback alongside the image itself as the
     * recyclable.
     */
    public Packet createCLGPUImage(CLGPUImage clGPUImage) {
        return Packet.create(nativeCreateCLGPUImage(this.cameralinkGraph.getNativeHandle(), clGPUImage.getFrame().getTextureName(), clGPUImage.getFrame().getWidth(), clGPUImage.getFrame().getHeight(), clGPUImage.needRecycle(), clGPUImage, clGPUImage.getFrame()));
    }

    /**
     * Unlike the image factories above, no buffer-size check is done; the image format int is
     * passed straight through with the width and height.
     */
    public Packet createCLCPUImage(CLCPUImage clCPUImage) {
        return Packet.create(nativeCreateCLCPUImageByByte(this.cameralinkGraph.getNativeHandle(), clCPUImage.getByteBufferData(), clCPUImage.getImageFormat(), clCPUImage.getWidth(), clCPUImage.getHeight(), clCPUImage.needRecycle(), clCPUImage));
    }

    /**
     * The matrix values go to native code as a float array read through getMatrix().
     */
    public Packet createCLMatrix4F(CLMatrix4F matrix4F) {
        return Packet.create(nativeCreateCLMatrix4F(this.cameralinkGraph.getNativeHandle(), matrix4F.getMatrix(), matrix4F.needRecycle(), matrix4F));
    }

    public Packet createCLBoolean(CLBoolean clBoolean) {
        return Packet.create(nativeCreateCLBoolean(this.cameralinkGraph.getNativeHandle(), clBoolean.getData(), clBoolean.needRecycle(), clBoolean));
    }

    public Packet createCLByte(CLByte clByte) {
        return Packet.create(nativeCreateCLByte(this.cameralinkGraph.getNativeHandle(), clByte.getData(), clByte.needRecycle(), clByte));
    }

    public Packet createCLShort(CLShort clShort) {
        return Packet.create(nativeCreateCLShort(this.cameralinkGraph.getNativeHandle(), clShort.getData(), clShort.needRecycle(), clShort));
    }

    public Packet createCLInt(CLInt clInt) {
        return Packet.create(nativeCreateCLInt(this.cameralinkGraph.getNativeHandle(), clInt.getData(), clInt.needRecycle(), clInt));
    }

    public Packet createCLFloat(CLFloat clFloat) {
        return Packet.create(nativeCreateCLFloat(this.cameralinkGraph.getNativeHandle(), clFloat.getData(), clFloat.needRecycle(), clFloat));
    }

    public Packet createCLDouble(CLDouble clDouble) {
        return Packet.create(nativeCreateCLDouble(this.cameralinkGraph.getNativeHandle(), clDouble.getData(), clDouble.needRecycle(), clDouble));
    }

    /**
     * The two components travel as a float array from getData(), like the matrix above.
     */
    public Packet createCLVector2F(CLVector2F vector2F) {
        return Packet.create(nativeCreateCLVector2F(this.cameralinkGraph.getNativeHandle(), vector2F.getData(), vector2F.needRecycle(), vector2F));
    }

    public Packet createCLString(CLUTF8String clUTF8String) {
        return Packet.create(nativeCreateCLString(this.cameralinkGraph.getNativeHandle(), clUTF8String.getData(), clUTF8String.needRecycle(), clUTF8String));
    }

    /**
     * Reads the config's public fields directly and passes twelve values, in the order the native
     * signature declares, before the recycle flag and the object.
     */
    public Packet createCLCameraConfig(CLCameraConfig cameraConfig) {
        return Packet.create(nativeCreateCLCameraConfig(this.cameralinkGraph.getNativeHandle(), cameraConfig.fovX, cameraConfig.fovY, cameraConfig.fx, cameraConfig.fy, cameraConfig.cx, cameraConfig.cy, cameraConfig.s, cameraConfig.isFront, cameraConfig.isOpenFlash, cameraConfig.previewWidth,cameraConfig.previewHeight,cameraConfig.zoomRate, cameraConfig.needRecycle(), cameraConfig));
    }

    /**
     * Uses cameralinkGraph without this., but it is the same field as in the other factories.
     */
    public Packet createCLSize(CLSize clSize) {
        return Packet.create(nativeCreateCLSize(cameralinkGraph.getNativeHandle(), clSize.getWidth(), clSize.getHeight(), clSize.needRecycle(), clSize));
    }

    /**
     * The rectangle goes to native code as start x, start y, width and height, in that order.
     */
    public Packet createCLRect(CLRect rect) {
        return Packet.create(nativeCreateCLRect(this.cameralinkGraph.getNativeHandle(), rect.getStartX(), rect.getStartY(), rect.getWidth(), rect.getHeight(), rect.needRecycle(), rect));
    }

    /**
     * Compares by reference with ==, so a different Graph object for the same native graph still
     * returns false.
     */
    public boolean isSameGraph(Graph context) {
        return this.cameralinkGraph == context;
    }

    /**
     * Wraps the raw long token in a GraphGlSyncToken and calls release on the calling thread; a
     * null callback throws NullPointerException.
     */
    public void releaseWithSyncToken(long syncToken, TextureReleaseCallback callback) {
        callback.release(new GraphGlSyncToken(syncToken));
    }

    /**
     * Each native create function takes the graph handle first and returns a long handle, which
     * the Java factories pass to Packet.create.
     */
    public native long nativeCreateReferencePacket(long graphHandle, long packetHandle);

    private native long nativeCreateRgbaImageFrame(long graphHandle, ByteBuffer buffer, int width, int height);

    public native long nativeCreateRgbImage(long graphHandle, ByteBuffer buffer, int width, int height);

    public native long nativeCreateRgbImageFromRgba(long graphHandle, ByteBuffer buffer, int width, int height);

    private native long nativeCreateGrayscaleImage(long graphHandle, ByteBuffer buffer, int width, int height);

    private native long nativeCreateGpuBuffer(long graphHandle, int textureName, int width, int height, TextureReleaseCallback callback);

    private native long nativeCreateString(long graphHandle, String value);

    private native long nativeCreateStringFromByteArray(long graphHandle, byte[] data);

    private native long nativeCreateFloat32(long graphHandle, float value);

    private native long nativeCreateFloat32Array(long graphHandle, float[] data);

    private native long nativeCreateInt16(long graphHandle, short value);

    private native long nativeCreateInt32(long graphHandle, int value);

    private native long nativeCreateInt32Array(long graphHandle, int[] data);

    private native long nativeCreateInt64(long graphHandle, long value);

    private native long nativeCreateFloat64(long graphHandle, double value);

    private native long nativeCreateBool(long graphHandle, boolean value);

    private native long nativeCreateCalculatorOptions(long graphHandle, int size, byte[] data);

    private native long nativeCreateVideoHeader(long graphHandle, int width, int height);

    private native long nativeCreateTimeSeriesHeader(long graphHandle, int sampleRate, double sampleOffsetInSeconds);

    private native long nativeCreateYUVImage(long graphHandle, byte[] data, int width, int height);

    private native long nativeCreateYUVImageFromYUV_420_888(long graphHandle, ByteBuffer yPlane, ByteBuffer uvPlane, int width, int height);

    private native long nativeCreateCameraIntrinsics(long graphHandle, float focalLengthX, float focalLengthY, float skew, float imageOriginX, float imageOriginY, float scaling);

    private native long nativeCreateCameraStatus(long graphHandle, int cameraStatus, boolean isNewData);
//CL
    public native long nativeCreateCLBoolean(long graphHandle, boolean data, boolean needRecycle,IRecyclable recyclable);
    /**
     * The CL natives take the unwrapped values, then the recycle flag, then the object as
     * IRecyclable, matching the order used by the CL factories above.
     */
    public native long nativeCreateCLByte(long graphHandle, byte data, boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLShort(long graphHandle, short data, boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLInt(long graphHandle, int data, boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLFloat(long graphHandle, float data, boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLDouble(long graphHandle, double data, boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLString(long graphHandle, String data,boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLVector2F(long graphHandle, float[] data,boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLMatrix4F(long graphHandle, float[] data,boolean needRecycle,IRecyclable recyclable);
    /**
     * The only CL native that takes both an IRecyclable and a TextureReleaseCallback;
     * createCLGPUImage passes the image and its frame for these two.
     */
    public native long nativeCreateCLGPUImage(long graphHandle,int textureName, int width, int height,boolean needRecycle, IRecyclable recyclable, TextureReleaseCallback callback);
    public native long nativeCreateCLCPUImageByByte(long graphHandle,ByteBuffer byteBuffer, int imageFormat, int width, int height, boolean needRecycle, IRecyclable recyclable);
    /**
     * The parameter order must match createCLCameraConfig exactly: fovX, fovY, fx, fy, cx, cy, s,
     * isFront, isOpenFlash, previewWidth, previewHeight, zoomRate.
     */
    public native long nativeCreateCLCameraConfig(long graphHandle,float fovX, float fovY, float fx, float fy, float cx, float cy, float s,boolean isFront, boolean isOpenFlash,int previewWidth, int previewHeight, int zoomRate,  boolean needRecycle, IRecyclable recyclable);
    public native long nativeCreateCLPoint(long graphHandle, float x, float y,boolean needRecycle,IRecyclable recyclable);
    public native long nativeCreateCLSize(long graphHandle, float width, float height,boolean needRecycle,IRecyclable recyclable);

    /**
     * Takes the same four floats in the same order as createCLRect reads them from the rectangle.
     */
    public native long nativeCreateCLRect(long graphHandle, float startX, float startY, float width, float height,boolean needRecycle,IRecyclable recyclable);
}

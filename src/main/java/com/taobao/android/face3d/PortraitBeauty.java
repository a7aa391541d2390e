/*
 * Wraps a native beauty object. The class initializer calls FaceEngine.loadLibrary() before any
 * instance exists, and the constructor creates the native object. init() loads resources from a
 * path, while SetFaceParam and SetDefaultFaceShapeParams adjust the object. beautyInterface()
 * hands the input floats and an output model to native code, and destroy() or finalization frees
 * the object and zeroes the pointer.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PortraitBeauty implements Serializable{
    private long nativePtr;

    static {
        ReportUtil.addClassCallTime(661431717);
        FaceEngine.loadLibrary();
    }


    public void SetDefaultFaceShapeParams(){
        SetDefaultFaceShapeParamsNative(nativePtr);
    }


    public void SetFaceParam(float param,int ind){
        SetFaceParamNative(nativePtr,param,ind);
    }

    public PortraitBeauty(){
        nativePtr = initNativePortraitBeauty();
    }

    public boolean init(String resourcePath){
        return nInit(nativePtr,resourcePath);
    }

    /**
     * Nothing in Java fills the output model here; its fields are left to the native call.
     */
    public void beautyInterface(float[] input, PortraitBeautyModel output){
        nBeautyInterface(nativePtr,input,output);
    }

    public void destroy(){
        destroyNativePortraitBeauty(nativePtr);
        nativePtr = 0;
    }

    @Override
    public void finalize() throws Throwable{
        destroyNativePortraitBeauty(nativePtr);
        nativePtr = 0;
    }

    private native void nBeautyInterface(long nativePtr,float[] input, PortraitBeautyModel output);

    public native long initNativePortraitBeauty();

    public native boolean nInit(long nativePtr, String resourcePath);

    public native void destroyNativePortraitBeauty(long ptr);

    private static native void SetDefaultFaceShapeParamsNative(long ptr);

    private static native void SetFaceParamNative(long ptr, float param, int ind);
}

/*
 * Owns a native pose object created in the constructor and freed by destroy() or finalization;
 * getPoseEsmition hands both caller arrays to native code with that pointer.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FacePoseEsmiton implements Serializable{
    private long nativePtr;

    static {
        ReportUtil.addClassCallTime(2109220333);
    }

    public static void initialize() throws UnsatisfiedLinkError {
        FaceEngine.loadLibrary();
    }

    public FacePoseEsmiton(){
        nativePtr = initNativeFacePoseEsmiton();
    }


    public void destroy(){
        destroyNativeFacePoseEsmiton(nativePtr);
        nativePtr = 0;
    }

    @Override
    public void finalize() throws Throwable{
        destroyNativeFacePoseEsmiton(nativePtr);
        nativePtr = 0;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * Discards the native int result, so callers get no status from this call.
     */
    public void getPoseEsmition(float[] alAndBeta, float[] facesinfo){
        returnNativePoseEsmition(nativePtr,alAndBeta,facesinfo);
    }

    public native long initNativeFacePoseEsmiton();
    public native void destroyNativeFacePoseEsmiton(long ptr);
    public native int returnNativePoseEsmition(long nativePtr,float[] alAndBeta,float[] poseInfo);
}

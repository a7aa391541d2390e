/*
 * Holds a native face-algorithm object through a pointer created in the constructor. GetPose,
 * GetSmilePose and initPoseData pass that pointer with caller data to native methods, and
 * destroy() or finalization frees it.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceAlgorithm implements Serializable{

    /**
     * Zero after destroy(); the wrapper methods pass it to native code without checking it.
     */
    private long nativePtr;

    static {
        ReportUtil.addClassCallTime(443554596);
    }

    public static void initialize() throws UnsatisfiedLinkError {
        FaceEngine.loadLibrary();
    }

    public FaceAlgorithm()
    {
        nativePtr = initNativeFaceAlgorithm();
    }

    public float[] GetPose(float[] facesinfo, int width, int height, int roate){
        return ReturnPose(nativePtr,facesinfo,width,height,roate);
    }

    public float[] GetSmilePose(float[] facesinfo, int width, int height, int roate){
        return ReturnSmilePose(nativePtr,facesinfo,width,height,roate);
    }

    public void destroy(){
        destroyNativeFaceAlgorithm(nativePtr);
        nativePtr = 0;
    }

    @Override
    public void finalize() throws Throwable{
        destroyNativeFaceAlgorithm(nativePtr);
        nativePtr = 0;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * Passes path to native code with this object's pointer and returns its boolean result.
     */
    public boolean initPoseData(String path){
        return initNativeData(nativePtr,path);
    }

    private static  native float[] ReturnPose(long nativePtr,float[] faceLandmarks,int width,int height,int rotate);
    private static native float[] ReturnSmilePose(long nativePtr,float[] faceLandmarks,int width,int height,int rotate);
    public native long initNativeFaceAlgorithm();
    public native void destroyNativeFaceAlgorithm(long ptr);
    public native boolean initNativeData(long nativePtr,String path);
}

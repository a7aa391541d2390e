/*
 * Loads native face libraries and exposes a head-pose estimate. initialize() first appends the
 * library file names to a string array read by reflection from another class, then loads the
 * libraries; estimateHeadPose() checks its inputs, runs the native estimator and adjusts angle
 * signs. Native calls need the libraries loaded first.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Face3d implements Serializable
{
    // constants
    private static final int FACE_ALTITUDE = 212;

    /**
     * The native side fills pitch, yaw and roll. For cameraRotate 180 or 270, pitch and yaw are
     * negated and roll is kept, so 10, -5, 3 becomes -10, 5, 3; other rotations keep the native
     * values. A non-direct buffer or an array whose length is not 3 throws before any native call.
     */
    public static int estimateHeadPose(ByteBuffer faceSpeed, int detectRotate, int cameraRotate, float[] pitchYawRoll) {
        Objects.requireNonNull(faceSpeed);
        if (!faceSpeed.isDirect()) throw new IllegalArgumentException();
        Objects.requireNonNull(pitchYawRoll);
        if (3 != pitchYawRoll.length) throw new IllegalArgumentException();
        int res = nEstimateHeadPose(faceSpeed, detectRotate, FACE_ALTITUDE, pitchYawRoll);
        if (cameraRotate == 180 || cameraRotate == 270) {
            pitchYawRoll[0] = -pitchYawRoll[0];
            pitchYawRoll[1] = -pitchYawRoll[1];
        }
        return res;
    }

    private static native int nEstimateHeadPose(ByteBuffer faceSpeed, int detectRotate, int inputAltitudeRad, float[] pitchYawRoll);

    static {
        ReportUtil.addClassCallTime(-1455057572);
    }

    public static void initialize() throws UnsatisfiedLinkError {
        // Despite the throws clause, failures are printed, not rethrown, so callers cannot tell a
        // load failed; a failing load also skips the loads after it.
        try {
            useAddSo();
            useAddSo();
            System.loadLibrary("AliCVKit");
            System.loadLibrary("Face3D");
            System.loadLibrary("face3d_jni");
        } catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch(Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the existing array, appends every name from soList with no duplicate check, and
     * stores the longer array back into the static field. A missing class or field, a null list or
     * any other exception is printed and leaves the array unchanged.
     */
    public static void updateblackSoMap(List<String> soList) {
        try {
            String alLibraryClassName = "com.ali.mobisecenhance.Library";
            Class cls = Class.forName(alLibraryClassName);
            Field blackSoFiled = cls.getField("blackSoMap");
            blackSoFiled.setAccessible(true);
            String[] blacksoList = ((String[])blackSoFiled.get(blackSoFiled));
            String[] newblacksoList = new String[blacksoList.length + soList.size()];

            for(int i = 0; i < blacksoList.length; ++i) {
                newblacksoList[i] = blacksoList[i];
            }

            int size = blacksoList.length + soList.size();
            int j = 0;
            for(int i = blacksoList.length; i < size; ++j) {
                newblacksoList[i] = soList.get(j);
                ++i;
            }

            blackSoFiled.set(blackSoFiled, newblacksoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private static void useAddSo() {
        List<String> list = new ArrayList();
        list.add("libAliCVKit.so");
        list.add("libFace3D.so");
        list.add("libface3d_jni.so");
        updateblackSoMap(list);
    }

    public static int eyesBlinkDetector(ByteBuffer faceSpeed, int eye) {
        return 0;
    }

    public static int headShakeDetector(ByteBuffer faceSpeed, int shakeFrequency) {
        return 0;
    }

    public static int mouthOpenDetector(ByteBuffer faceSpeed, int radius) {
        return 0;
    }

    public static int kissDetector(ByteBuffer faceSpeed, int radius) {
        return 0;
    }
}

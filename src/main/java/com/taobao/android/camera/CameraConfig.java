/*
 * Keeps one process-wide camera display orientation and adds fixed corrections for some device
 * models before storing the requested angle.
 */
package com.taobao.android.camera;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class CameraConfig {
    private static int cameraDisplayOrientation;

    static {
        ReportUtil.addClassCallTime(-135416866);
        cameraDisplayOrientation = 90;
        // Goes through the setter so the device corrections apply to the default as well; on a
        // Nexus 5X this stores 270.
        setCameraDisplayOrientation(90);
    }

    public static int getCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    public static void setCameraDisplayOrientation(int cameraOrientation) {
        // The corrections add up and are not wrapped into 0–359, so passing 270 on a Nexus 5X
        // stores 450.
        if (Build.MODEL.contains("M9") && Build.BRAND.contains("Meizu")) {
            cameraOrientation += 90;
        }
        if (Build.MODEL.toLowerCase(Locale.US).replace(" ", "").contains("nexus5x")) {
            cameraOrientation += 180;
        }
        cameraDisplayOrientation = cameraOrientation;
    }
}

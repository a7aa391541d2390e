/*
 * Declares native methods that return the current EGL context and, for a given type, an EGL
 * surface, each as a long value.
 */
package com.taobao.cameralink.framework;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Compat {
    static {
        ReportUtil.addClassCallTime(1800975920);
    }

    public static native long getCurrentNativeEGLContext();

    public static native long getCurrentNativeEGLSurface(int type);
}

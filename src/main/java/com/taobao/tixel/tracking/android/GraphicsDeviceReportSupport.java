/*
 * Sends graphics capability reports as JSON through DeviceReportSupport. The OpenGL ES description
 * is keyed by its major and minor version and resent whenever its own version string changes. The
 * EGL description uses one fixed key and the default build version.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.retrovk.opengl.EGLDescription;
import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.tracking.Tracker;

public class GraphicsDeviceReportSupport {
    public static void sendGraphicsDeviceReport(Context context, Tracker tracker, GraphicsDeviceDescription description) {
        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            getGraphicsDeviceKey(description.versionMajor, description.versionMinor),
            description.version,
            () -> JSON.toJSONString(description));
    }

    /**
     * Major 3 and minor 2, for example, give "OPENGL_ES_3_2", so each API level keeps its own
     * stored version.
     */
    private static String getGraphicsDeviceKey(int versionMajor, int versionMinor) {
        return new StringBuilder().append("OPENGL_ES_").append(versionMajor).append("_").append(versionMinor).toString();
    }

    /**
     * Without an explicit version, this report is resent after each system build change.
     */
    public static void sendReport(Context context, Tracker tracker, EGLDescription description) {
        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            "EGL",
            () -> JSON.toJSONString(description));
    }
}

/*
 * Reads the yaw, pitch and roll at one index of a ResourceView, each as a separate float column of
 * the same accessor.
 */
package com.taobao.taopai.stage.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.artc.utils.ResourceView;

/**
 * Reads face angles from accessor 258:
 * [0] yaw
 * [1] pitch
 * [2] roll
 */

public class FaceDataUtil {

    static {
        ReportUtil.addClassCallTime(746933791);
    }

    public static float getYaw(ResourceView view, int index) {
        // The accessor is looked up again on every call; the third argument picks the column, and
        // index picks the row.
        return view.readf(view.findAccessor(258), index, 0);
    }

    public static float getPitch(ResourceView view, int index) {
        return view.readf(view.findAccessor(258), index, 1);
    }

    public static float getRoll(ResourceView view, int index) {
        return view.readf(view.findAccessor(258), index, 2);
    }
}

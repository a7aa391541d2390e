/*
 * Carries 3D interaction inputs for swipe, zoom and notify, each group with its own boolean flag.
 */
package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Interact3dParamsUnit extends BaseUnit {
    /**
     * Sliding parameters
     **/
    public boolean swipe_dirty;
    public float swipe_params_x;
    public float swipe_params_y;
    /**
     * zoom parameters
     */
    public boolean zoom_dirty;
    public float zoom_params;

    /**
     * notification support
     */
    public boolean notify_dirty;
    public boolean notifyManipulator;

    static {
        ReportUtil.addClassCallTime(201562235);
    }

    /**
     * Resets every flag to false and every value to zero, matching Java defaults; mEnable from the
     * base stays true.
     */
    public Interact3dParamsUnit() {
        swipe_dirty = false;
        swipe_params_x = 0f;
        swipe_params_y = 0f;
        zoom_dirty = false;
        zoom_params = 0;
        notify_dirty = false;
        notifyManipulator = false;
    }
}

package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Magnifying the eyes
 */
public class EyeLargeUnit extends BaseUnit {
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int intensity = 40;

    static {
        // This block runs once, when the class initializes, not per instance. Intensity here
        // starts at 40.
        ReportUtil.addClassCallTime(-940005416);
    }
}

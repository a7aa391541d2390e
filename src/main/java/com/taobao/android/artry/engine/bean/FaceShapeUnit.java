package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Face Yunduan /3D Slimming /Face Slimming
 */
public class FaceShapeUnit extends BaseUnit {
    /**
     * The required degree value required for  rendering,
     * Default -35, [-100, 100]
     */
    public int intensity = -35;

    static {
        // Unlike the other intensities this one is signed, and a new instance starts at -35.
        ReportUtil.addClassCallTime(-905526146);
    }
}

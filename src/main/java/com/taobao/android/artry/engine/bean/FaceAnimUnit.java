package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Animation materials
 */
public class FaceAnimUnit extends BaseUnit {
    /**
     * Package address of animation materials
     */
    public String model;

    static {
        // This block runs once, at class initialization. model stays null until an address is set.
        ReportUtil.addClassCallTime(-1603181476);
    }
}

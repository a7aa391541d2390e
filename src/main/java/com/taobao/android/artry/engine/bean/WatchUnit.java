package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Watch
 */
public class WatchUnit extends BaseUnit {
    /**
     * The path address of the model
     */
    public String model;

    static {
        // This block runs once, at class initialization. model stays null until a path is set.
        ReportUtil.addClassCallTime(-694482039);
    }
}

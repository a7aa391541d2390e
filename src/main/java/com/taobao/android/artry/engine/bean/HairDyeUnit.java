package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Neither intensity states a range, and both start at 0.
 */
public class HairDyeUnit extends BaseUnit {
    /**
     * color: r/g/b/a
     */
    public String color;
    /**
     * The required degree value required for color rendering
     */
    public int colorIntensity;
    /**
     * The degree value required for rendering
     */
    public int shineIntensity;

    static {
        ReportUtil.addClassCallTime(1718017256);
    }
}

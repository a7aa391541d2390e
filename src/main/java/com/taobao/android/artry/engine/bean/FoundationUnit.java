package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Color, coverage and glow each take a separate [0, 100] value, and each starts at 0.
 */
public class FoundationUnit extends BaseUnit {
    /**
     * color: r/g/b/a
     */
    public String color;
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int intensity;
    /**
     * The degree value required for rendering, [0, 100]
     */
    public int coverageIntensity;
    /**
     * The degree value required for rendering, [0, 100]
     */
    public int glowIntensity;

    static {
        ReportUtil.addClassCallTime(-917129727);
    }
}

package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Left and right images are separate fields. Intensity starts at 0, the bottom of its range, until
 * it is set.
 */
public class BlushUnit extends BaseUnit {
    /**
     * Path address of left image
     */
    public String leftImageUrl;
    /**
     * Path address of right image
     */
    public String rightImageUrl;
    /**
     * color: r/g/b/a
     */
    public String color;
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int intensity;

    static {
        ReportUtil.addClassCallTime(1943970618);
    }
}

package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * color contact lenses
 */
public class EyeContactUnit extends BaseUnit {
    /**
     * Both arrays start null and colorCount starts at 0. Nothing in this class ties colorCount to
     * either array length.
     */
    public String[] colorMasks;
    /**
     * Static map
     */
    public String staticImage;
    public String[] colors;

    /**
     * Circle radius ratio
     */
    public float radiusRatio;
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int intensity;

    /**
     * Number of colors
     */
    public int colorCount;

    static {
        ReportUtil.addClassCallTime(106683389);
    }
}

package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EyeShadowUnit extends BaseUnit {
    /**
     * side is plain text rather than an enum, so the compiler does not catch misspelled values.
     * style and imageUrl start null.
     */
    public String style;
    public String imageUrl;
    /**
     * Gradient direction
     * Positive gradient: TOP_LIGHT  Negative gradient: BOTTOM_LIGHT
     * none: NONE
     */
    public String side;
    public int shimmerStrength;
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int intensity;
    /**
     * color: r/g/b/a
     */
    public String color;

    static {
        ReportUtil.addClassCallTime(-2126835349);
    }
}

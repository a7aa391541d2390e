package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Upper and lower liner use separate images but share one color and intensity. Intensity starts at
 * 0.
 */
public class EyeLinerUnit extends BaseUnit {
    /**
     *  Top Eyeliner Address
     */
    public String upperImageUrl;
    /**
     * Lower Eyeliner Address
     */
    public String lowerImageUrl;
    /**
     * color: r/g/b/a
     */
    public String color;
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int intensity;

    static {
        ReportUtil.addClassCallTime(817275419);
    }
}

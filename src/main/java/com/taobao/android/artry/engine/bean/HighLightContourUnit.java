/*
 * Pairs a contour and a highlight setting, each with color, image, intensity and an anchor array.
 */
package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HighLightContourUnit extends BaseUnit {
    /**
     * color: r/g/b/a
     */
    public String contourColor;
    public String contourImgUrl;
    public int contourIntensity;
    /**
     * Array length is never checked; null until assigned.
     */
    public int contourAnchor[];
    public String highlightColor;
    public String highlightImgUrl;
    public int highlightIntensity;
    public int highlightAnchor[];

    static {
        ReportUtil.addClassCallTime(1679474676);
    }
}

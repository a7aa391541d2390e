/*
 * Describes one eyebrow effect: nine outline strings split into upper, lower and centre groups, a
 * color string, 0-100 style strengths, a pixel-free integer offset, a single/double mode and an
 * image reference. Every field is public and set directly by callers; nothing here checks ranges
 * or nulls.
 */
package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EyebrowUnit extends BaseUnit {
    /**
     * Upper, lower and plain head/middle/tail strings all stay null unless assigned.
     */
    public String upperMiddle;
    public String upperHead;
    public String upperTail;
    public String lowerMiddle;
    public String lowerHead;
    public String lowerTail;
    public String middle;
    public String head;
    public String tail;
    /**
     * color: r/g/b/a
     */
    public String color;
    /**
     * The required degree value required for color rendering
     * [0,100]
     */
    public int intensity;

    /**
     * No range is stated; negative values are representable.
     */
    public int offsetX;
    public int offsetY;

    /**
     * Curvature
     * [0-100]
     */
    public int curvature;
    /**
     * Definition
     * [0,100]
     */
    public int definition;
    /**
     * thick
     * [0,100]
     */
    public int thickness;
    /**
     * Pattern: Single/Double
     */
    public String mode;
    /**
     * Defaults to null like every other string here.
     */
    public String imageUrl;

    static {
        ReportUtil.addClassCallTime(818064419);
    }
}

package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * colors and intensities are separate arrays that start null. Their lengths are not tied together,
 * so check both before indexing them in parallel. transparency starts at 50 and the other ints at
 * 0.
 */
public class LipstickUnit extends BaseUnit {
    /**
     * Name of style model
     * example：matte velvet matMatte
     */
    public String style;
    /**
     * color: r/g/b/a
     */
    public String[] colors;
    /**
     * The required degree value required for color rendering, [0, 100]
     */
    public int[] intensities;
    /**
     * The degree value required by effect rendering, [0, 100]
     */
    public int shimmerStrength;
    /**
     * Decorative particle density
     */
    public int shimmerDensity;
    /**
     * Decorative particle particle size
     */
    public int shimmerGranularity;
    /**
     * The ratio of color to mask transparency
     */
    public int ratio;
    /**
     * Feathering flag
     */
    public int featherStrength;
    /**
     * Color value for decorative fragments
     */
    public String shimmerColor;
    /**
     * Gloss grade for glossy
     */
    public int glossLevel;
    /**
     * Serial number of lipstick style, record necessary parameters to facilitate generation and switching
     * example：MATTE
     */
    public String type;


    /** Transparent lip gloss is set to 50*/
    public int transparency = 50;

    static {
        ReportUtil.addClassCallTime(-1740820309);
    }
}

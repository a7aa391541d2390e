package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * type starts as MATTE and glossLevel as 50, while intensity starts at 0 and color at null.
 */
public class NailBeautyUnit extends BaseUnit {
    /**
     * Name of style model
     * example：matte velvet matMatte
     * default：MATTE
     */
    public String type = "MATTE";
    /**
     * The required degree value required for color rendering
     * [0,100]
     */
    public int intensity;
    /**
     * Glossy for gloss
     */
    public int glossLevel = 50;
    /**
     * color: r/g/b/a
     */
    public String color;

    static {
        ReportUtil.addClassCallTime(-192616448);
    }
}

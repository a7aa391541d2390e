/*
 * Holds three skin strengths on a 0-100 scale, defaulting to 80, 55 and 30.
 */
package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Intelligent beauty treatment and smoothing
 */
public class SmootherUnit extends BaseUnit {
    /**
     * [0-100]
     */
    public int smoothStrength = 80;
    /**
     * [0-100]
     */
    public int whitenStrength = 55;
    /**
     * [0-100]
     */
    public int sharpStrength = 30;

    static {
        ReportUtil.addClassCallTime(-1422496087);
    }
}

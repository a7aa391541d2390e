/*
 * Serializable holder for two tracking strings, utSpm and utScm, with a constructor set in Kotlin
 * default-argument style. The no-argument constructor passes mask 3 through the marker
 * constructor, which sets every masked parameter to null before the two-argument constructor
 * stores them.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StrategyTrackInfo implements Serializable {

    private String utScm;
    private String utSpm;

    static {
        ReportUtil.addClassCallTime(605674973);
    }

    public StrategyTrackInfo() {
        // Mask 3 sets bits 1 and 2, so both utSpm and utScm start as null.
        this(null, null, 3, null);
    }

    public final String getUtScm() {
        return this.utScm;
    }

    public final String getUtSpm() {
        return this.utSpm;
    }

    public final void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public final void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

    public StrategyTrackInfo(String utSpm, String utScm, int defaultMask, DefaultConstructorMarker marker) {
        // Bit 1 drops utSpm and bit 2 drops utScm. For example, mask 2 with ("a", "b") stores
        // utSpm "a" and utScm null.
        this((defaultMask & 1) != 0 ? null : utSpm, (defaultMask & 2) != 0 ? null : utScm);
    }

    public StrategyTrackInfo(String utSpm, String utScm) {
        this.utSpm = utSpm;
        this.utScm = utScm;
    }
}

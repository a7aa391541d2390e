/*
 * A serializable record of eleven long values, one per page phase, each 0 until it is set.
 * fastjson reads and writes them under JSONField names without the m prefix. toString lists them
 * with the prefixed field names.
 */
package com.quanoto.klweb.nsr.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NativeTiming implements Serializable {
    /**
     * The JSON key is KLPhaseInit, not mKLPhaseInit. Renaming a field leaves the JSON format
     * unchanged, but changing a name attribute breaks existing payloads.
     */
    @JSONField(name = "KLPhaseInit")
    private long mKLPhaseInit;
    @JSONField(name = "KLPhaseStart")
    private long mKLPhaseStart;
    @JSONField(name = "KLPhasePageAppear")
    private long mKLPhasePageAppear;
    @JSONField(name = "KLPhasePageDisAppear")
    private long mKLPhasePageDisAppear;
    @JSONField(name = "KLPhaseDomStart")
    private long mKLPhaseDomStart;
    @JSONField(name = "KLPhaseDomLoaded")
    private long mKLPhaseDomLoaded;
    @JSONField(name = "KLPhaseLoad")
    private long mKLPhaseLoad;
    @JSONField(name = "KLPhaseBackground")
    private long mKLPhaseBackground;
    @JSONField(name = "KLPhaseRedirect")
    private long mKLPhaseRedirect;
    @JSONField(name = "KLPhaseSucc")
    private long mKLPhaseSucc;
    @JSONField(name = "KLPhaseFail")
    private long mKLPhaseFail;

    /**
     * The getters and setters pass values straight through, with no checks on range or order
     * between phases.
     */
    public long getKLPhaseBackground() {
        return mKLPhaseBackground;
    }

    public long getKLPhaseDomLoaded() {
        return mKLPhaseDomLoaded;
    }

    public long getKLPhaseDomStart() {
        return mKLPhaseDomStart;
    }

    public long getKLPhaseFail() {
        return mKLPhaseFail;
    }

    public long getKLPhaseInit() {
        return mKLPhaseInit;
    }

    public long getKLPhaseLoad() {
        return mKLPhaseLoad;
    }

    public long getKLPhasePageAppear() {
        return mKLPhasePageAppear;
    }

    public long getKLPhasePageDisAppear() {
        return mKLPhasePageDisAppear;
    }

    public long getKLPhaseRedirect() {
        return mKLPhaseRedirect;
    }

    public long getKLPhaseStart() {
        return mKLPhaseStart;
    }

    public long getKLPhaseSucc() {
        return mKLPhaseSucc;
    }

    public void setKLPhaseBackground(long KLPhaseBackground) {
        this.mKLPhaseBackground = KLPhaseBackground;
    }

    public void setKLPhaseDomLoaded(long KLPhaseDomLoaded) {
        this.mKLPhaseDomLoaded = KLPhaseDomLoaded;
    }

    public void setKLPhaseDomStart(long KLPhaseDomStart) {
        this.mKLPhaseDomStart = KLPhaseDomStart;
    }

    public void setKLPhaseFail(long KLPhaseFail) {
        this.mKLPhaseFail = KLPhaseFail;
    }

    public void setKLPhaseInit(long KLPhaseInit) {
        this.mKLPhaseInit = KLPhaseInit;
    }

    public void setKLPhaseLoad(long KLPhaseLoad) {
        this.mKLPhaseLoad = KLPhaseLoad;
    }

    public void setKLPhasePageAppear(long KLPhasePageAppear) {
        this.mKLPhasePageAppear = KLPhasePageAppear;
    }

    public void setKLPhasePageDisAppear(long KLPhasePageDisAppear) {
        this.mKLPhasePageDisAppear = KLPhasePageDisAppear;
    }

    public void setKLPhaseRedirect(long KLPhaseRedirect) {
        this.mKLPhaseRedirect = KLPhaseRedirect;
    }

    public void setKLPhaseStart(long KLPhaseStart) {
        this.mKLPhaseStart = KLPhaseStart;
    }

    public void setKLPhaseSucc(long KLPhaseSucc) {
        this.mKLPhaseSucc = KLPhaseSucc;
    }

    /**
     * The output uses the m-prefixed field names, which differ from the JSON keys.
     */
    @Override
    public String toString() {
        return "NativeTiming{" +
                "mKLPhaseInit=" + mKLPhaseInit +
                ", mKLPhaseStart=" + mKLPhaseStart +
                ", mKLPhasePageAppear=" + mKLPhasePageAppear +
                ", mKLPhasePageDisAppear=" + mKLPhasePageDisAppear +
                ", mKLPhaseDomStart=" + mKLPhaseDomStart +
                ", mKLPhaseDomLoaded=" + mKLPhaseDomLoaded +
                ", mKLPhaseLoad=" + mKLPhaseLoad +
                ", mKLPhaseBackground=" + mKLPhaseBackground +
                ", mKLPhaseRedirect=" + mKLPhaseRedirect +
                ", mKLPhaseSucc=" + mKLPhaseSucc +
                ", mKLPhaseFail=" + mKLPhaseFail +
                '}';
    }
}

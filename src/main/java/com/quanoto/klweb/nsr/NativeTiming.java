/*
 * Holds per-phase timing values reported from the native side of a page, one long per phase: init
 * and start, page appear and disappear, DOM start and DOM loaded, load, background, redirect,
 * success and failure. Each field is mapped to a KLPhase-prefixed JSON key by its fastjson
 * annotation, so the m-prefixed Java names never appear in JSON. Fields start at 0, so a phase
 * that was never set reads and serializes as 0. The getters and setters do no checks, and toString
 * prints every field for logging.
 */
package com.quanoto.klweb.nsr;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * native 端的指标信息
 */

public class NativeTiming implements Serializable {
    /**
     * The JSON key comes from the annotation, not the field name. Renaming the field leaves the
     * wire format unchanged, but changing the annotation breaks any reader that expects
     * KLPhaseInit.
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
    /**
     * Success and failure are separate fields and nothing ties them together, so one instance can
     * hold non-zero values in both.
     */
    @JSONField(name = "KLPhaseFail")
    private long mKLPhaseFail;

    static {
        // Runs once when the class is first loaded, before any instance exists, and passes a fixed
        // numeric id to the reporting utility.
        ReportUtil.addClassCallTime(1412809486);
    }

    public long getKLPhaseInit() {
        return mKLPhaseInit;
    }

    public void setKLPhaseInit(long KLPhaseInit) {
        mKLPhaseInit = KLPhaseInit;
    }

    public long getKLPhaseStart() {
        return mKLPhaseStart;
    }

    public void setKLPhaseStart(long KLPhaseStart) {
        mKLPhaseStart = KLPhaseStart;
    }

    public long getKLPhasePageAppear() {
        return mKLPhasePageAppear;
    }

    public void setKLPhasePageAppear(long KLPhasePageAppear) {
        mKLPhasePageAppear = KLPhasePageAppear;
    }

    public long getKLPhasePageDisAppear() {
        return mKLPhasePageDisAppear;
    }

    public void setKLPhasePageDisAppear(long KLPhasePageDisAppear) {
        mKLPhasePageDisAppear = KLPhasePageDisAppear;
    }

    public long getKLPhaseDomStart() {
        return mKLPhaseDomStart;
    }

    public void setKLPhaseDomStart(long KLPhaseDomStart) {
        mKLPhaseDomStart = KLPhaseDomStart;
    }

    public long getKLPhaseDomLoaded() {
        return mKLPhaseDomLoaded;
    }

    public void setKLPhaseDomLoaded(long KLPhaseDomLoaded) {
        mKLPhaseDomLoaded = KLPhaseDomLoaded;
    }

    public long getKLPhaseLoad() {
        return mKLPhaseLoad;
    }

    public void setKLPhaseLoad(long KLPhaseLoad) {
        mKLPhaseLoad = KLPhaseLoad;
    }

    public long getKLPhaseBackground() {
        return mKLPhaseBackground;
    }

    public void setKLPhaseBackground(long KLPhaseBackground) {
        mKLPhaseBackground = KLPhaseBackground;
    }

    public long getKLPhaseRedirect() {
        return mKLPhaseRedirect;
    }

    public void setKLPhaseRedirect(long KLPhaseRedirect) {
        mKLPhaseRedirect = KLPhaseRedirect;
    }

    public long getKLPhaseSucc() {
        return mKLPhaseSucc;
    }

    public void setKLPhaseSucc(long KLPhaseSucc) {
        mKLPhaseSucc = KLPhaseSucc;
    }

    public long getKLPhaseFail() {
        return mKLPhaseFail;
    }

    public void setKLPhaseFail(long KLPhaseFail) {
        mKLPhaseFail = KLPhaseFail;
    }

    @Override
    public String toString() {
        // Lists all eleven fields under their Java field names rather than their JSON keys, so the
        // log text does not match the serialized form.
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

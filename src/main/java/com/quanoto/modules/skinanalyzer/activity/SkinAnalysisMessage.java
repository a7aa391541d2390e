/*
 * Serializable result pairing a request code with a success flag; both public fields are set by
 * the constructor and stay mutable afterwards.
 */
package com.quanoto.modules.skinanalyzer.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SkinAnalysisMessage implements Serializable {
    static {
        ReportUtil.addClassCallTime(158639811);
    }
    public boolean isSucceed;
    public String requestCode;

    public SkinAnalysisMessage(String requestCode, boolean isSucceed) {
        this.requestCode = requestCode;
        this.isSucceed = isSucceed;
    }
}

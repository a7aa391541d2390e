package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Response of the start request
 */

public class StartResponse {
    public String retCode;
    /**
     * Set only on the path that sets retCode to SUCCESS, and may still be null there; every
     * failure path leaves it null.
     */
    public List<StepItem> mStepItems;
    public String extraInfo;
    public boolean localAccelerateOpen;  //whether to support the local model
    public String livenessConfig;

    static {
        ReportUtil.addClassCallTime(-888676187);
    }
}

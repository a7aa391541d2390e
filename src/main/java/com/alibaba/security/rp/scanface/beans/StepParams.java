/*
 * Holds configuration values as public fields; any field left unset stays null, false or zero by
 * Java defaults.
 */
package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Business related configuration parameters
 */

public class StepParams {
    public String recognizeEnableRetry;
    public String waitingDialog;
    /**
     * The array fields stay null until assigned, so check them before indexing.
     */
    public int[] bioSteps;
    public int[] bioStepsEx;
    public String adjustStep;
    public boolean showNav;
    public boolean lessImageMode;
    public String strategy;
    public String actionCount;
    public String detectWrongAction;

    static {
        ReportUtil.addClassCallTime(-887220016);
    }
}

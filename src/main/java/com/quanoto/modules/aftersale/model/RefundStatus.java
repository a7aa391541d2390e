/*
 * Serializable pair of an application status code and its description text, stored and returned
 * unchanged. Nothing ties the text to the code, so callers must set both to keep them consistent.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;

/**
 * 退款状态
 */

public class RefundStatus implements Serializable {
    private static final long serialVersionUID = -6646727205962902129L;
    /**
     * 申请状态
     */
    private int applyStatus;
    /**
     * 申请状态描述
     */
    private String applyStatusDesc;

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyStatusDesc() {
        return applyStatusDesc;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }
}

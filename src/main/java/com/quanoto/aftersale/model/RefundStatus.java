/*
 * Pairs an int applyStatus code with its description text, both behind plain getters and setters;
 * nothing here maps one to the other or checks that they agree.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

public class RefundStatus implements Serializable {
    private static final long serialVersionUID = -6646727205962902129L;
    private int applyStatus;
    private String applyStatusDesc;

    public int getApplyStatus() {
        return this.applyStatus;
    }

    public String getApplyStatusDesc() {
        return this.applyStatusDesc;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }
}

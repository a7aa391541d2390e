/*
 * Serializable holder for a footprint show flag, a reason string and an API tail, with plain
 * accessors. It has no validation, and unset fields keep Java's zero and null defaults.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

public class FootprintFlag implements Serializable {

    private static final long serialVersionUID = -3826503223600176988L;
    private int showFlag;
    private String reason;
    private String apiTail;

    public String getApiTail() {
        return apiTail;
    }

    public String getReason() {
        return reason;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setApiTail(String apiTail) {
        this.apiTail = apiTail;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }
}

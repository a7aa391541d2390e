/*
 * Chained value holder that pairs an integer error code with a text description; each setter
 * returns this, so one can be built in a single expression.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorEntity {
    /**
     * Stays 0 unless setErrorCode is called; the states shown only ever set the description.
     */
    private int errorCode;
    private String description;

    static {
        ReportUtil.addClassCallTime(-209945792);
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorEntity setDescription(String description) {
        this.description = description;
        return this;
    }

    public ErrorEntity setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}

/*
 * Serializable holder for two settings, a default last-content string and an on/off switch, read
 * and written only through plain getters and setters.
 */
package com.quanoto.modules.message.model;

import java.io.Serializable;

public class CustomerInfoModel implements Serializable {

    private static final long serialVersionUID = -8064332186038188948L;

    private String qiyuDefaultLastContent;

    private boolean qiyuSdkSwitch;

    public String getQiyuDefaultLastContent() {
        return qiyuDefaultLastContent;
    }

    public boolean isQiyuSdkSwitch() {
        return qiyuSdkSwitch;
    }

    public void setQiyuDefaultLastContent(String qiyuDefaultLastContent) {
        this.qiyuDefaultLastContent = qiyuDefaultLastContent;
    }

    public void setQiyuSdkSwitch(boolean qiyuSdkSwitch) {
        this.qiyuSdkSwitch = qiyuSdkSwitch;
    }

}

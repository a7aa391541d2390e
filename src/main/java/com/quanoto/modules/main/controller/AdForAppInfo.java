/*
 * Serializable holder for an ad's landing page URL, scm info and popOthers flag, read and written
 * through plain getters and setters with no validation. Strings that are never set stay null, and
 * the flag defaults to false.
 */
package com.quanoto.modules.main.controller;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AdForAppInfo implements Serializable {
    static {
        ReportUtil.addClassCallTime(1369286269);
    }

    private String landPageUrl;
    private String scmInfo;
    private boolean popOthers;// 首页直达广告存在时,是否弹自动弹层

    public String getLandPageUrl() {
        return landPageUrl;
    }

    public void setLandPageUrl(String landPageUrl) {
        this.landPageUrl = landPageUrl;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public boolean isPopOthers() {
        return popOthers;
    }

    public void setPopOthers(boolean popOthers) {
        this.popOthers = popOthers;
    }
}

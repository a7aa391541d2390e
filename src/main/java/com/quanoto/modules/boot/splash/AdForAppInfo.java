/*
 * Mutable holder for a launcher ad's landing page URL, exposure string and pop-others flag, read
 * and written through plain accessors with no validation, so null strings pass through unchanged.
 */
package com.quanoto.modules.boot.splash;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 启动器ForApp广告信息
 *
 */
public class AdForAppInfo implements Serializable {

    /**
     * 启动器跳转H5地页面址
     */
    private String landPageUrl;

    /**
     * 曝光所需信息
     */
    private String scmInfo;

    /**
     * 是否弹出其他弹窗/广告
     */
    private boolean popOthers;

    static {
        // Runs once when the class is initialized, reporting a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(783513803);
    }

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

    /**
     * Returns false until setPopOthers(true) is called, since the boolean field defaults to false.
     */
    public boolean isPopOthers() {
        return popOthers;
    }

    public void setPopOthers(boolean popOthers) {
        this.popOthers = popOthers;
    }
}

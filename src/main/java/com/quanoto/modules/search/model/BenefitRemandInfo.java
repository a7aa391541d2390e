/*
 * Carries one benefit reminder entry for search: link, style, expiry timestamp, title and tracking
 * strings. It is a ListItem with no logic, mixing public fields read directly with private fields
 * behind plain accessors.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BenefitRemandInfo implements Serializable,ListItem {

    public String scmInfo;//scm协议
    public String linkUrl;//链接
    private int styleType;//样式
    public long expireTime;//过期时间
    public String redpacketTitle;//标题
    private String utSpm;
    private String utScm;

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }
}

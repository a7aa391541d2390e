/*
 * Serializable data for one push-setting row: category id, name, description, icon URL and an on
 * or off flag, with plain getters and setters and no validation. It also implements ListItem so it
 * fits lists typed to that interface. Strings stay null and the flag false until their setters
 * run.
 */
package com.quanoto.modules.setting.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * @function:消息管理，列表单个项目
 */
public class PushContentModel implements ListItem, Serializable {
    /**
     * Kept constant so stored or passed instances deserialize across builds while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 3131169274630474010L;

    static {
        ReportUtil.addClassCallTime(-1012664122);
        ReportUtil.addClassCallTime(466277509);
    }

    /** 项目标题 */
    private String catName;

    /** 项目小标题 */
    private String desc;

    /** 项目_ID */
    private String catId;

    /** 是否开启 */
    private boolean hasOpen;

    /** item图标 */
    private String iconUrl;

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Reports whether the category is switched on; false until setHasOpen(true) is called.
     */
    public boolean isHasOpen() {
        return hasOpen;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getDesc() {
        return desc;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasOpen(boolean hasOpen) {
        this.hasOpen = hasOpen;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

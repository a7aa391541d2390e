/*
 * Serializable base for a guidance entry holding a title, a type, an API tail and a default marker
 * stored as an int. The fields are public yet also wrapped by accessors, which GuidanceView
 * overrides.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BaseGuidanceView implements Serializable{
    private static final long serialVersionUID = -6008569051714341935L;

    public String title;

    public int type;

    public String apiTail;

    public int isDefault;

    static {
        ReportUtil.addClassCallTime(-1019444565);
    }

    public String getApiTail() {
        return this.apiTail;
    }

    public int getIsDefault() {
        return this.isDefault;
    }

    /**
     * Maps a null title to an empty string, so callers can use it without a null check.
     */
    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public int getType() {
        return type;
    }

    public void setApiTail(String apiTail) {
        this.apiTail = apiTail;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Serializable holder for a preview entry: a title, a jump title with its jump URL, and an integer
 * type. Each value is set and read through plain accessors, with no checks or defaults.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class PreviewServiceVO implements Serializable {
    private static final long serialVersionUID = -4274647497054189967L;
    private String jumpTitle;
    private String jumpUrl;
    private String title;
    /**
     * The type is a nullable Integer, so an unset type reads back as null rather than 0.
     */
    private Integer type;

    public String getJumpTitle() {
        return jumpTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

/*
 * Serializable holder for one card's display data: a remind flag plus icon, image, button and
 * share-image strings. Each field is set and read through plain accessors with no checks, so any
 * string stays null and the flag false until set.
 */
package com.quanoto.modules.discovery;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SweetCard implements Serializable {
    /**
     * A fixed serial id keeps serialized cards readable across builds while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 8519392176540389352L;

    private boolean needRemind;
    private String icon;
    private String imgUrl;
    private String button;
    private String shareImgUrl;

    static {
        ReportUtil.addClassCallTime(824673098);
    }

    public void setNeedRemind(boolean needRemind) {
        this.needRemind = needRemind;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public boolean isNeedRemind() {
        return needRemind;
    }

    public String getIcon() {
        return icon;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getButton() {
        return button;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }
}

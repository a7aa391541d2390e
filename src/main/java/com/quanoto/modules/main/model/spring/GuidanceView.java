/*
 * Extends the guidance base with an icon visibility flag, an H5 link, an icon URL, a button image
 * and an id. Its overrides of the base accessors read and write the same inherited public fields
 * directly.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GuidanceView extends BaseGuidanceView implements Serializable {

    private static final long serialVersionUID = -3070762688096977847L;

    /**
     * This flag is held as an int rather than a boolean; no value is checked here.
     */
    private int iconIsShow;

    private String linkForH5;

    private String iconURL;

    /**
     * The button's active and inactive images, text and position come from ImgButtonItem.
     */
    private ImgButtonItem buttonImg;

    private String guidanceId;

    static {
        ReportUtil.addClassCallTime(-1916276806);
    }

    @Override
    public String getApiTail() {
        return apiTail;
    }

    public ImgButtonItem getButtonImg() {
        return this.buttonImg;
    }

    public String getGuidanceId() {
        return guidanceId;
    }

    public int getIconIsShow() {
        return iconIsShow;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    public String getLinkForH5() {
        return this.linkForH5;
    }

    /**
     * Unlike the base version, this returns the title as stored, so it can be null. Callers
     * holding a GuidanceView get no empty-string fallback.
     */
    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setApiTail(String apiTail) {
        this.apiTail = apiTail;
    }

    public void setButtonImg(ImgButtonItem buttonImg) {
        this.buttonImg = buttonImg;
    }

    public void setGuidanceId(String guidanceId) {
        this.guidanceId = guidanceId;
    }

    public void setIconIsShow(int iconIsShow) {
        this.iconIsShow = iconIsShow;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setLinkForH5(String linkForH5) {
        this.linkForH5 = linkForH5;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}

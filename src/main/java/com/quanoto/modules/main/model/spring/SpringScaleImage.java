/*
 * Model for an image module that extends SpringModule with a link URL, an image URL, and a width
 * and height, and overrides getQuanotoType to report 5. The other getters map shared navigation
 * and tracking accessors onto these fields, onto the inherited biMark and scmInfo, onto a fixed
 * structure string, or onto null.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpringScaleImage extends SpringModule{

    private static final long serialVersionUID = -7985296528099729340L;
    private String linkUrl;
    private String  imageUrl;
    private int imageWidth;
    private int imageHeight;

    static {
        ReportUtil.addClassCallTime(-418575557);
        ReportUtil.addClassCallTime(-1910057425);
    }

    @Override
    public int getQuanotoType() {
        return 5;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    /**
     * Returns the same linkUrl value, so a call to setLinkUrl also changes this result.
     */
    public String getNextUrl() {
        return linkUrl;
    }

    /**
     * Returns the biMark field inherited from SpringModule, not a field declared here.
     */
    public String getResId() {
        return biMark;
    }

    public String getScm() {
        return scmInfo;
    }

    /**
     * Constant string, identical for every instance whatever its URLs or image size.
     */
    public String getStructure() {
        return "pictureR1C1Middle-1";
    }

    public String getTrackid() {
        return null;
    }

    public String getZone() {
        return null;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

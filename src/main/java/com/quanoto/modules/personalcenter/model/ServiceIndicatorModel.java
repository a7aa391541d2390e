/*
 * Serializable, final data holder for one service indicator entry: a button title, an icon URL, a
 * link URL, an interest label, scm info, a type number, a position and a tracking model. Every
 * field is set and read through final accessors with no logic, and the class is registered with
 * ReportUtil when it loads.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.track.model.UTTrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class ServiceIndicatorModel implements Serializable {
    private String buttonTitle;
    private String iconUrl;
    /**
     * When no setter call or deserialized value replaces it, the position is 3 rather than Java's
     * default of 0.
     */
    private int indicatorPosition = 3;
    private String interestLabel;
    private String linkUrl;
    private String scmInfo;
    /**
     * A plain int whose values are not checked here; an entry that is never set reads as 0.
     */
    private int serviceItemType;
    /**
     * Java serialization writes this object along with the model, so a non-null value whose class
     * is not Serializable makes writing the model throw NotSerializableException.
     */
    private UTTrackInfoModel trackInfo;

    static {
        ReportUtil.addClassCallTime(1348821094);
    }

    public final String getButtonTitle() {
        return this.buttonTitle;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final int getIndicatorPosition() {
        return this.indicatorPosition;
    }

    public final String getInterestLabel() {
        return this.interestLabel;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final String getScmInfo() {
        return this.scmInfo;
    }

    public final int getServiceItemType() {
        return this.serviceItemType;
    }

    public final UTTrackInfoModel getTrackInfo() {
        return this.trackInfo;
    }

    public final void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setIndicatorPosition(int indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
    }

    public final void setInterestLabel(String interestLabel) {
        this.interestLabel = interestLabel;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public final void setServiceItemType(int serviceItemType) {
        this.serviceItemType = serviceItemType;
    }

    public final void setTrackInfo(UTTrackInfoModel trackInfo) {
        this.trackInfo = trackInfo;
    }
}

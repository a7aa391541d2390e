/*
 * Serializable data holder for one hot keyword entry: its link, name and display name, source,
 * tracking mark, bold flags, type, image, corner tag and tracking data. The private fields go
 * through plain getters and setters. type, goodsImage, cornerTagUrl and scmInfo are public with no
 * accessors, while trackInfo is public and also wrapped by a getter and setter.
 */
package com.quanoto.modules.main.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeHotKey implements Serializable {
    private static final long serialVersionUID = 883327604834200647L;

    private String url;
    private String name;
    private String showName;
    private String source;
    private String biMark;
    /**
     * These are two independent flags. bold is read by isBold() and written by setBold(), while
     * isBold is read by getIsBold() and written by setIsBold(). Setting one leaves the other
     * unchanged, so callers must use the pair that matches how the data was filled.
     */
    private boolean bold;
    private boolean isBold;
    public int type;
    public String goodsImage;
    public String cornerTagUrl;
    public TrackInfo trackInfo;
    public String scmInfo;

    static {
        ReportUtil.addClassCallTime(-1777017450);
    }

    public String getBiMark() {
        return biMark;
    }

    public boolean getIsBold() {
        return isBold;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getSource() {
        return source;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSource(String source){
        this.source=source;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

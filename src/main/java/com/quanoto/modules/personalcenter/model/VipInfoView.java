/*
 * Serializable holder for VIP display data: title, bar, backup and entry texts with their URLs,
 * int colors, an int show flag and a long update time. The accessors only store and return values,
 * and none of them parses, validates or derives anything. The class calls ReportUtil once when it
 * loads.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VipInfoView implements Serializable {
    /**
     * Keeps the serialized form compatible across builds; changing it makes reading previously
     * serialized instances fail.
     */
    private static final long serialVersionUID = -5282947486588065279L;

    private String titleContent;
    /**
     * The colors are plain ints with no parsing here, so whatever fills them decides how a color
     * is encoded.
     */
    private int titleColor;
    private String barContent;
    private String barUrl;
    private int barColor;
    private String backUpContent;
    private int backUpColor;
    private String titleUrl;
    private String entryContent;
    /**
     * An int rather than a boolean, so callers compare it against values. The code here gives no
     * meaning to any value, and an unset field reads as 0.
     */
    private int isShow;
    /**
     * A long whose unit is not fixed by this class; an unset field reads as 0.
     */
    private long updateTime;

    static {
        ReportUtil.addClassCallTime(-615418777);
    }

    public int getBackUpColor() {
        return backUpColor;
    }

    public String getBackUpContent() {
        return backUpContent;
    }

    public int getBarColor() {
        return barColor;
    }

    public String getBarContent() {
        return barContent;
    }

    public String getBarUrl() {
        return barUrl;
    }

    public String getEntryContent() {
        return entryContent;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    public void setBackUpColor(int backUpColor) {
        this.backUpColor = backUpColor;
    }

    public void setBackUpContent(String backUpContent) {
        this.backUpContent = backUpContent;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarContent(String barContent) {
        this.barContent = barContent;
    }

    public void setBarUrl(String barUrl) {
        this.barUrl = barUrl;
    }

    public void setEntryContent(String entryContent) {
        this.entryContent = entryContent;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}

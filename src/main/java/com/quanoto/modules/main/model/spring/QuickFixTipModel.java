/*
 * Data for a tip module of type 55: a label with a background image, a product image, a
 * recommendation reason and title, and a nested Config of timing values. Values are set through
 * setters and read through getters. Only getLabel alters what it returns, mapping null to an empty
 * string. Config holds three int settings that start at 0 and are not validated.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QuickFixTipModel extends SpringModule implements Serializable {
    private static final long serialVersionUID = 4138465105465244990L;

    private String label;

    private String labelBackgroundImage;

    private String imageUrl;

    private String goodsRecReason;

    private String recTitle;

    /**
     * This is null until setQuickFixConfigItem is called, so callers must check it before reading
     * its values.
     */
    private Config quickFixConfigItem;

    static {
        ReportUtil.addClassCallTime(1787667827);
    }

    public String getGoodsRecReason() {
        return this.goodsRecReason;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Null becomes an empty string so callers can display the label directly. An empty string that
     * was set explicitly comes back unchanged.
     */
    public String getLabel() {
        return this.label == null ? "" : this.label;
    }

    public String getLabelBackgroundImage() {
        return this.labelBackgroundImage;
    }

    public Config getQuickFixConfigItem() {
        return this.quickFixConfigItem;
    }

    public String getRecTitle() {
        return this.recTitle;
    }

    public void setGoodsRecReason(String goodsRecReason) {
        this.goodsRecReason = goodsRecReason;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelBackgroundImage(String labelBackgroundImage) {
        this.labelBackgroundImage = labelBackgroundImage;
    }

    public void setQuickFixConfigItem(Config quickFixConfigItem) {
        this.quickFixConfigItem = quickFixConfigItem;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }

    /**
     * Type code 55 sets this module apart from the image models, which return 56, 68 and 69.
     */
    @Override
    public int getQuanotoType() {
        return 55;
    }

    /**
     * Plain settings holder. The unit of each int is not defined here, and negative or zero values
     * pass through unchanged.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 5439029718938789584L;

        private int appStartupIntervalLimit;
        private int quickFixRecTipsShowAfterEntrance;
        private int quickFixRecTipsStayTime;

        static {
            ReportUtil.addClassCallTime(-1041586253);
        }

        public int getAppStartupIntervalLimit() {
            return this.appStartupIntervalLimit;
        }

        public int getQuickFixRecTipsShowAfterEntrance() {
            return this.quickFixRecTipsShowAfterEntrance;
        }

        public int getQuickFixRecTipsStayTime() {
            return this.quickFixRecTipsStayTime;
        }

        public void setAppStartupIntervalLimit(int appStartupIntervalLimit) {
            this.appStartupIntervalLimit = appStartupIntervalLimit;
        }

        public void setQuickFixRecTipsShowAfterEntrance(int quickFixRecTipsShowAfterEntrance) {
            this.quickFixRecTipsShowAfterEntrance = quickFixRecTipsShowAfterEntrance;
        }

        public void setQuickFixRecTipsStayTime(int quickFixRecTipsStayTime) {
            this.quickFixRecTipsStayTime = quickFixRecTipsStayTime;
        }
    }
}

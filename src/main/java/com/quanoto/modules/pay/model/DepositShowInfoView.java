/*
 * Holds the content for a deposit choice dialog: a checked flag, a title, left, centre and tips
 * text, and a rule page URL, each stored and returned unchanged by its accessors.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 选择定金种类弹框
 *
 */
public class DepositShowInfoView implements Serializable {
    private static final long serialVersionUID = 4262975692604429369L;
    /**
     * hasCheck defaults to false; the boolean accessor pattern gives the names isHasCheck and
     * setHasCheck.
     */
    private boolean hasCheck;
    private String depositTitle;
    private String depositLeftInfo;
    private String depositCenterInfo;
    private String depositTipsInfo;
    /**
     * ruleH5Url is only a string; nothing here checks that it is a well-formed URL, and it stays
     * null until setRuleH5Url is called.
     */
    private String ruleH5Url;

    public String getDepositCenterInfo() {
        return depositCenterInfo;
    }

    public String getDepositLeftInfo() {
        return depositLeftInfo;
    }

    public String getDepositTipsInfo() {
        return depositTipsInfo;
    }

    public String getDepositTitle() {
        return depositTitle;
    }

    public String getRuleH5Url() {
        return ruleH5Url;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setDepositCenterInfo(String depositCenterInfo) {
        this.depositCenterInfo = depositCenterInfo;
    }

    public void setDepositLeftInfo(String depositLeftInfo) {
        this.depositLeftInfo = depositLeftInfo;
    }

    public void setDepositTipsInfo(String depositTipsInfo) {
        this.depositTipsInfo = depositTipsInfo;
    }

    public void setDepositTitle(String depositTitle) {
        this.depositTitle = depositTitle;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }

    public void setRuleH5Url(String ruleH5Url) {
        this.ruleH5Url = ruleH5Url;
    }
}

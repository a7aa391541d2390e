/*
 * Serializable view of an auto-renewal prompt: a status code, a description text, and a button's
 * text and URL, all passed through plain accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class RelatedBuyAutoRenewVipView implements Serializable {
    private static final long serialVersionUID = -6076196052492354162L;
    /**
     * Fields are package-private rather than private, so same-package code can read and write them
     * without the accessors; no accessor adds logic, so both routes give the same result.
     */
    String autoRenewalBtnText;
    String autoRenewalBtnURL;
    Integer autoRenewalStatus;
    String autoRenewalText;

    public String getAutoRenewalBtnText() {
        return autoRenewalBtnText;
    }

    public String getAutoRenewalBtnURL() {
        return autoRenewalBtnURL;
    }

    public Integer getAutoRenewalStatus() {
        return autoRenewalStatus;
    }

    public String getAutoRenewalText() {
        return autoRenewalText;
    }

    public void setAutoRenewalBtnText(String autoRenewalBtnText) {
        this.autoRenewalBtnText = autoRenewalBtnText;
    }

    public void setAutoRenewalBtnURL(String autoRenewalBtnURL) {
        this.autoRenewalBtnURL = autoRenewalBtnURL;
    }

    public void setAutoRenewalStatus(Integer autoRenewalStatus) {
        this.autoRenewalStatus = autoRenewalStatus;
    }

    public void setAutoRenewalText(String autoRenewalText) {
        this.autoRenewalText = autoRenewalText;
    }
}

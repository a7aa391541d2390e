/*
 * Plain property holder for a payment option: a title, main and secondary info texts, and numeric
 * rate, period and discount rate values, with no logic beyond getters and setters.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppAntCheckLater implements Serializable {
    private String title;
    /**
     * rate and period are primitive ints and read 0 when never set, while discountRate is an
     * Integer and stays null. A reader can therefore tell an unset discount from zero, but cannot
     * do the same for rate or period.
     */
    private int rate;
    private int period;
    private String mainInfo;
    private String secondInfo;
    private Integer discountRate;

    public Integer getDiscountRate() {
        return discountRate;
    }

    public String getMainInfo() {
        return mainInfo;
    }

    public int getPeriod() {
        return period;
    }

    public int getRate() {
        return rate;
    }

    public String getSecondInfo() {
        return secondInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setDiscountRate(Integer discountRate) {
        this.discountRate = discountRate;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSecondInfo(String secondInfo) {
        this.secondInfo = secondInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

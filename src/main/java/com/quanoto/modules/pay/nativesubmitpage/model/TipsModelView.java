/*
 * Serializable view bean of ten nullable strings: a click link, a service detail link, and text
 * and color pairs for left, middle and right slots, with the right slot also carrying a status
 * text and color. Getters and setters pass values through unchanged, so any format check on colors
 * or links falls to whoever fills or reads the bean. toString lists all ten fields.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class TipsModelView implements Serializable {
    /**
     * Fixed serialization id; changing it makes earlier serialized forms of this class fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6019520490032910595L;

    private String clickUrl;

    /**
     * Each color field pairs with a title field for the same slot, but the setters do not require
     * both of a pair to be set, so one may be null while the other holds a value.
     */
    private String leftColor;

    private String leftTitle;

    private String middleColor;

    private String middleTitle;

    private String rightColor;

    private String rightStatusColor;

    private String rightStatusTitle;

    private String rightTitle;

    private String serviceDetailUrl;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getMiddleColor() {
        return middleColor;
    }

    public String getMiddleTitle() {
        return middleTitle;
    }

    public String getRightColor() {
        return rightColor;
    }

    public String getRightStatusColor() {
        return rightStatusColor;
    }

    public String getRightStatusTitle() {
        return rightStatusTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getServiceDetailUrl() {
        return serviceDetailUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setMiddleColor(String middleColor) {
        this.middleColor = middleColor;
    }

    public void setMiddleTitle(String middleTitle) {
        this.middleTitle = middleTitle;
    }

    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }

    public void setRightStatusColor(String rightStatusColor) {
        this.rightStatusColor = rightStatusColor;
    }

    public void setRightStatusTitle(String rightStatusTitle) {
        this.rightStatusTitle = rightStatusTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setServiceDetailUrl(String serviceDetailUrl) {
        this.serviceDetailUrl = serviceDetailUrl;
    }

    @Override
    public String toString() {
        // Order here is left, right, middle, right status, then the click and service detail
        // links; null fields print as the word null.
        return "TipsModelView{" +
                "leftTitle='" + leftTitle + '\'' +
                ", leftColor='" + leftColor + '\'' +
                ", rightTitle='" + rightTitle + '\'' +
                ", rightColor='" + rightColor + '\'' +
                ", middleTitle='" + middleTitle + '\'' +
                ", middleColor='" + middleColor + '\'' +
                ", rightStatusTitle='" + rightStatusTitle + '\'' +
                ", rightStatusColor='" + rightStatusColor + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", serviceDetailUrl='" + serviceDetailUrl + '\'' +
                '}';
    }
}

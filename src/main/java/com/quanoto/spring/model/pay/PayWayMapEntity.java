/*
 * Describes one payment method inside PayWayInfo: a display name and extension, an icon, a label,
 * a coupon note and discount label, an int value, a showLine setting, a checked flag and an
 * optional QuickPayBankCard. All state moves through accessors, and only the constructor sets
 * anything itself.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;

/**
 * 具体的支付方式
 */
public class PayWayMapEntity implements Serializable {

    private static final long serialVersionUID = -8887162808396736025L;

    /**
     * Written through setIsCheck and read through isCheck; it is false until set.
     */
    private boolean check;

    private String iconUrl;

    private String name;

    private String nameExt;

    /**
     * An int code defaulting to 0, and nothing in this class limits its range.
     */
    private int value;

    private int showLine;

    private String couponNote;//优惠券提示

    private String discountLabel;//优惠标签

    private String label;

    private QuickPayBankCard card;

    /**
     * Sets nameExt to an empty string, so a new entity returns "" rather than null for it, while
     * every other String field stays null until set.
     */
    public PayWayMapEntity() {
        nameExt = "";
    }

    public QuickPayBankCard getCard() {
        return card;
    }

    public String getCouponNote() {
        return couponNote;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getNameExt() {
        return nameExt;
    }

    public int getShowLine() {
        return showLine;
    }

    public int getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCard(QuickPayBankCard card) {
        this.card = card;
    }

    public void setCouponNote(String couponNote) {
        this.couponNote = couponNote;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameExt(String nameExt) {
        this.nameExt = nameExt;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public void setValue(int value) {
        this.value = value;
    }

}

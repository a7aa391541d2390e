/*
 * Holds one saved bank card for quick payment: bank id and names, card number tail, card type,
 * icon, a quick-pay id and a discount flag. It is a serializable bean, and PayWayMapEntity
 * attaches it to a payment option.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class QuickPayBankCard implements Serializable {
    private static final long serialVersionUID = 151652715574765434L;
    private String bankId;
    private String bankName;
    private String bankNameEn;
    private String cardNoTail;
    private String cardType;
    private String iconUrl;
    /**
     * Starts as "", so a card without a set id yields an empty string, not null;
     * setQuickPayId(null) still stores null.
     */
    private String quickPayId = "";
    /**
     * Starts at 0 and is an int rather than a boolean.
     */
    private int hasDiscount = 0;

    /**
     * Static, so bean introspection does not list it as a property; it only returns the constant
     * above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNameEn() {
        return bankNameEn;
    }

    public String getCardNoTail() {
        return cardNoTail;
    }

    public String getCardType() {
        return cardType;
    }

    public int getHasDiscount() {
        return hasDiscount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getQuickPayId() {
        return quickPayId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNameEn(String bankNameEn) {
        this.bankNameEn = bankNameEn;
    }

    public void setCardNoTail(String cardNoTail) {
        this.cardNoTail = cardNoTail;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setHasDiscount(int hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setQuickPayId(String quickPayId) {
        this.quickPayId = quickPayId;
    }
}

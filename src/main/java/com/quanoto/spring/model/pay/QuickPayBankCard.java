/*
 * Holds one bank card for a quick-pay method, attached to a PayWayMapEntity through its card
 * field: ids, bank names, an icon, the card number tail, the card type and a discount flag. The
 * constructor gives quickPayId an empty string and hasDiscount 0, and every other field stays null
 * until its setter runs.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;

public class QuickPayBankCard implements Serializable {

    private static final long serialVersionUID = 151652715574765434L;

    private String quickPayId;
    private String iconUrl;
    private String bankName;
    private String bankNameEn;
    private String cardNoTail;
    private String bankId;
    private String cardType;
    /**
     * Kept as an int rather than a boolean and starts at 0; no values are enforced here.
     */
    private int hasDiscount;

    public QuickPayBankCard() {
        quickPayId = "";
        hasDiscount = 0;
    }

    /**
     * Being static, this returns the class constant and is not an instance property, so bean-style
     * tools that skip static methods do not list it with the card's fields.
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

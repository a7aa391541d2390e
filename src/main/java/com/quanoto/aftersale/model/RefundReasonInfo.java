/*
 * Describes one refund reason and implements ListItem so it can sit in a list. It holds an id, a
 * title, voucher text, the int flags descNotNull, imageNotNull and disabled, and disabledDesc,
 * plus the public isCertified, isUnionRefund and descriptionLabels. Private fields go through
 * plain getters and setters, while the public ones are read and written directly, and no int flag
 * is interpreted here.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.ui.corner.ListItem;

/**
 * ListItem asks for no method that this class must write, since none is defined here and the class
 * is not abstract.
 */
public class RefundReasonInfo implements Serializable, ListItem {
    private static final long serialVersionUID = 8330140427633806797L;
    private int descNotNull;
    public ArrayList<RefundDescLabel> descriptionLabels;
    private int disabled;
    private String disabledDesc;
    private int imageNotNull;
    public int isCertified;
    public int isUnionRefund;
    private int refundReasonId;
    private String refundReasonTitle;
    private String refundReasonVoucher;
    /**
     * Starts false on each new instance, and no method here reads or changes it, so the code that
     * owns the list must set and clear it.
     */
    public boolean isSelected = false;

    public int getDescNotNull() {
        return this.descNotNull;
    }

    public int getDisabled() {
        return this.disabled;
    }

    public String getDisabledDesc() {
        return this.disabledDesc;
    }

    public int getImageNotNull() {
        return this.imageNotNull;
    }

    public int getRefundReasonId() {
        return this.refundReasonId;
    }

    public String getRefundReasonTitle() {
        return this.refundReasonTitle;
    }

    public String getRefundReasonVoucher() {
        return this.refundReasonVoucher;
    }

    public void setDescNotNull(int descNotNull) {
        this.descNotNull = descNotNull;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public void setDisabledDesc(String disabledDesc) {
        this.disabledDesc = disabledDesc;
    }

    public void setImageNotNull(int imageNotNull) {
        this.imageNotNull = imageNotNull;
    }

    public void setRefundReasonId(int refundReasonId) {
        this.refundReasonId = refundReasonId;
    }

    public void setRefundReasonTitle(String refundReasonTitle) {
        this.refundReasonTitle = refundReasonTitle;
    }

    public void setRefundReasonVoucher(String refundReasonVoucher) {
        this.refundReasonVoucher = refundReasonVoucher;
    }
}

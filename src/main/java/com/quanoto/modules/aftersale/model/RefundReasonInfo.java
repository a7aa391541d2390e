/*
 * Serializable refund reason entry that also implements ListItem. It holds the reason id, title
 * and voucher text, int flags for whether a description or image is required and whether the
 * reason is disabled, and the text for the disabled case. Private fields use plain getters and
 * setters that store values unchanged, while isSelected, isUnionRefund, descriptionLabels and
 * isCertified are public and used directly. isSelected starts false, so a new reason is unselected
 * until code sets it.
 */
package com.quanoto.modules.aftersale.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退货理由
 */

public class RefundReasonInfo implements ListItem, Serializable {

    private static final long serialVersionUID = 8330140427633806797L;
    public static final int NEED_IMAGE = 0;
    public static final int ALLOW = 1;
    /**
     * descNotNull 描述不能为空
     */
    private int descNotNull;
    /**
     * disabled 是否禁用
     */
    private int disabled;
    /**
     * disabledDesc 禁用时候的描述
     */
    private String disabledDesc;
    /**
     * imageNotNull 图片不能为空
     */
    private int imageNotNull;
    /**
     * refundReasonId 退款原因id
     */
    private int refundReasonId;
    /**
     * refundReasonTitle 退款原因描述
     */
    private String refundReasonTitle;
    /**
     * refundReasonVoucher 退款原因凭证
     */
    private String refundReasonVoucher;
    /**
     * isSelected 是否被选中
     */
    public boolean isSelected = false;
    /**
     * 是否是联合开发商家
     */
    public int isUnionRefund;


    /**
     * 描述内容的标签
     */
    public ArrayList<RefundDescLabel> descriptionLabels;
    //是否可以看商品证书
    public int isCertified;

    /**
     * descNotNull, disabled and imageNotNull are ints returned as stored; the class does not turn
     * them into booleans, so callers decide which values count as set.
     */
    public int getDescNotNull() {
        return descNotNull;
    }

    public int getDisabled() {
        return disabled;
    }

    public String getDisabledDesc() {
        return disabledDesc;
    }

    public int getImageNotNull() {
        return imageNotNull;
    }

    public int getRefundReasonId() {
        return refundReasonId;
    }

    public String getRefundReasonTitle() {
        return refundReasonTitle;
    }

    public String getRefundReasonVoucher() {
        return refundReasonVoucher;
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

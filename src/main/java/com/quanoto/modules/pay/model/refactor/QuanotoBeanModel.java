/*
 * Serializable holder for an order's credits usage: status, title and label texts, a preview
 * number, the saved amount, a result code and a per-sub-order detail list. Only
 * isCanUseQuanotoBean derives anything, and it reads creditsCostStatus alone; the other members
 * just store and return fields.
 */
package com.quanoto.modules.pay.model.refactor;

import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;
import com.quanoto.modules.pay.model.CreditsResultCode;

import java.io.Serializable;
import java.util.List;

public class QuanotoBeanModel implements Serializable {

    private static final long serialVersionUID = -1081566488233931922L;

    /**
     * Defaults to 0 until setPreviewCreditsNumber is called.
     */
    private int previewCreditsNumber;

    // 使用考拉币的状态
    private int creditsCostStatus = 0;

    // 考拉币文案
    private String creditsCostTitle = "";

    // 考拉币备注信息
    private String creditsCostLabel = "";


    /**
     * Defaults to 0.0 and is returned exactly as stored; nothing here recomputes it from the
     * detail list.
     */
    private double orderFormCreditsSaveAmount;

    // 计算结果code
    private CreditsResultCode creditsResultCode;

    // 子单考拉币
    private List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList;

    /**
     * Label and title start as empty strings, not null, so readers get "" until a setter stores
     * another value, null included.
     */
    public String getCreditsCostLabel() {
        return creditsCostLabel;
    }

    public int getCreditsCostStatus() {
        return creditsCostStatus;
    }

    public String getCreditsCostTitle() {
        return creditsCostTitle;
    }

    /**
     * May return null, because the list has no initializer and the setter keeps the caller's list
     * by reference.
     */
    public List<AppOrderFormGoodsCreditsDetailView> getCreditsDetailViewList() {
        return creditsDetailViewList;
    }

    /**
     * Null until setCreditsResultCode is called.
     */
    public CreditsResultCode getCreditsResultCode() {
        return creditsResultCode;
    }

    public double getOrderFormCreditsSaveAmount() {
        return orderFormCreditsSaveAmount;
    }

    public int getPreviewCreditsNumber() {
        return previewCreditsNumber;
    }

    /**
     * True only for status 2, 3 or 4; the default 0 and any other value give false. For example,
     * setCreditsCostStatus(3) makes this true and 5 makes it false.
     */
    public boolean isCanUseQuanotoBean() {
        return creditsCostStatus == 2 || creditsCostStatus == 3 || creditsCostStatus == 4;
    }

    public void setCreditsCostLabel(String creditsCostLabel) {
        this.creditsCostLabel = creditsCostLabel;
    }

    public void setCreditsCostStatus(int creditsCostStatus) {
        this.creditsCostStatus = creditsCostStatus;
    }

    public void setCreditsCostTitle(String creditsCostTitle) {
        this.creditsCostTitle = creditsCostTitle;
    }

    public void setCreditsDetailViewList(List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList) {
        this.creditsDetailViewList = creditsDetailViewList;
    }

    public void setCreditsResultCode(CreditsResultCode creditsResultCode) {
        this.creditsResultCode = creditsResultCode;
    }

    public void setOrderFormCreditsSaveAmount(double orderFormCreditsSaveAmount) {
        this.orderFormCreditsSaveAmount = orderFormCreditsSaveAmount;
    }

    public void setPreviewCreditsNumber(int previewCreditsNumber) {
        this.previewCreditsNumber = previewCreditsNumber;
    }
}

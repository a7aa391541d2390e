/*
 * Carries the credits section of the order preview: the credits the user has available, the
 * preview credits number, the amount saved on the order form, the title, label and extended label
 * texts, a status, a result code, and the per-goods credit details. Amounts are BigDecimal, the
 * status is a nullable Integer, and the result code is a CreditsResultCode from the pay model
 * package. The values are independent: no field is computed from another, so the code that builds
 * the view has to keep them consistent.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.model.CreditsResultCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AppPreviewCreditsView implements Serializable {
    /**
     * Fixed id for Java serialization; for the object to serialize, a set creditsResultCode and
     * the detail list's elements must be serializable too.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The three amounts are BigDecimal; compare them with compareTo, since equals also checks
     * scale, so 10 and 10.00 differ under equals but compare as 0.
     */
    private BigDecimal availCreditsNum;
    private String creditsCostTitle;
    /**
     * Boxed Integer, so null means no status was set, and unboxing it while null throws
     * NullPointerException.
     */
    private Integer creditsCostStatus;
    private String creditsCostLabel;
    private String creditsCostLabelExt;
    private BigDecimal previewCreditsNumber;
    private BigDecimal orderFormCreditsSaveAmount;
    /**
     * Held by reference and null until set; its meaning comes from the CreditsResultCode type,
     * which this view does not interpret.
     */
    private CreditsResultCode creditsResultCode;
    /**
     * Stored and returned by reference, one entry per AppOrderFormGoodsCreditsDetailView, in the
     * order the setter received them.
     */
    private List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList;

    /**
     * The getters return the fields unchanged, including null.
     */
    public BigDecimal getAvailCreditsNum() {
        return this.availCreditsNum;
    }

    public String getCreditsCostLabel() {
        return this.creditsCostLabel;
    }

    public String getCreditsCostLabelExt() {
        return this.creditsCostLabelExt;
    }

    public Integer getCreditsCostStatus() {
        return this.creditsCostStatus;
    }

    public String getCreditsCostTitle() {
        return this.creditsCostTitle;
    }

    public List<AppOrderFormGoodsCreditsDetailView> getCreditsDetailViewList() {
        return this.creditsDetailViewList;
    }

    public CreditsResultCode getCreditsResultCode() {
        return this.creditsResultCode;
    }

    public BigDecimal getOrderFormCreditsSaveAmount() {
        return this.orderFormCreditsSaveAmount;
    }

    public BigDecimal getPreviewCreditsNumber() {
        return this.previewCreditsNumber;
    }

    /**
     * The setters accept any value, including null or a negative amount, without checks.
     */
    public void setAvailCreditsNum(BigDecimal availCreditsNum) {
        this.availCreditsNum = availCreditsNum;
    }

    public void setCreditsCostLabel(String creditsCostLabel) {
        this.creditsCostLabel = creditsCostLabel;
    }

    public void setCreditsCostLabelExt(String creditsCostLabelExt) {
        this.creditsCostLabelExt = creditsCostLabelExt;
    }

    public void setCreditsCostStatus(Integer creditsCostStatus) {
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

    public void setOrderFormCreditsSaveAmount(BigDecimal orderFormCreditsSaveAmount) {
        this.orderFormCreditsSaveAmount = orderFormCreditsSaveAmount;
    }

    public void setPreviewCreditsNumber(BigDecimal previewCreditsNumber) {
        this.previewCreditsNumber = previewCreditsNumber;
    }
}

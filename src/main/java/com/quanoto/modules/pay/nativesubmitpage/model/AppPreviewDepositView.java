/*
 * Carries the deposit section of the order preview: the deposit amounts as display strings, a
 * deposit id, a deposit order type, display info and a tips text. It only stores and returns
 * values, and the deposit order type starts at 0 rather than null.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppPreviewDepositView implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The amounts are held as Strings, so the preformatted text passes through unchanged and
     * nothing here parses or sums it.
     */
    private List<String> depositAmountList;

    /**
     * A boxed Long, so null means no deposit id was set.
     */
    private Long depositId;

    /**
     * Starts at 0, but setDepositOrderType(null) replaces it, after which the getter returns null.
     */
    private Integer depositOrderType = 0;

    private DepositShowInfoView depositShowInfoView;

    private String depositTips;

    public List<String> getDepositAmountList() {
        return depositAmountList;
    }

    public Long getDepositId() {
        return depositId;
    }

    public Integer getDepositOrderType() {
        return depositOrderType;
    }

    public DepositShowInfoView getDepositShowInfoView() {
        return depositShowInfoView;
    }

    public String getDepositTips() {
        return depositTips;
    }

    public void setDepositAmountList(List<String> depositAmountList) {
        this.depositAmountList = depositAmountList;
    }

    public void setDepositId(Long depositId) {
        this.depositId = depositId;
    }

    public void setDepositOrderType(Integer depositOrderType) {
        this.depositOrderType = depositOrderType;
    }

    public void setDepositShowInfoView(DepositShowInfoView depositShowInfoView) {
        this.depositShowInfoView = depositShowInfoView;
    }

    public void setDepositTips(String depositTips) {
        this.depositTips = depositTips;
    }
}

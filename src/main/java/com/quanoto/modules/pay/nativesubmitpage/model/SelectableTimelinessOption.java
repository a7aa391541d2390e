/*
 * Serializable description of one delivery-timeliness choice. It holds a type code and its text,
 * an expected arrival text, a logistics company id and name, a BigDecimal freight amount, a
 * selected value, and extra tax tips both as text and as an ExtraTaxTipsView. Accessors store and
 * return values unchanged, and toString lists every field.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class SelectableTimelinessOption implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 配送时效
     */
    private Integer logisticsTimelinessType;

    /**
     * 配送时效文案
     */
    private String logisticsTimelinessTypeStr;

    /**
     * 预计送达时间文案
     */
    private String expectedArrivalTimeStr;

    /**
     * 物流公司id
     */
    private Long logisticsCompanyId;

    /**
     * 物流公司名称
     */
    private String logisticsCompanyName;

    /**
     * 运费
     */
    private BigDecimal logisticsAmount;

    /**
     * 是否默认选中
     */
    private Integer selected;

    /**
     * 额外的税费提示文案
     */
    private String extraTaxTips;

    /**
     * Structured counterpart of extraTaxTips. The two are set separately, so one can be present
     * while the other is null, and nothing keeps them consistent.
     */
    private ExtraTaxTipsView extraTaxTipsView;

    public String getExpectedArrivalTimeStr() {
        return expectedArrivalTimeStr;
    }

    public String getExtraTaxTips() {
        return extraTaxTips;
    }

    public ExtraTaxTipsView getExtraTaxTipsView() {
        return extraTaxTipsView;
    }

    /**
     * Returns the stored BigDecimal itself; BigDecimal is immutable, so callers cannot change the
     * amount through it.
     */
    public BigDecimal getLogisticsAmount() {
        return logisticsAmount;
    }

    public Long getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public Integer getLogisticsTimelinessType() {
        return logisticsTimelinessType;
    }

    public String getLogisticsTimelinessTypeStr() {
        return logisticsTimelinessTypeStr;
    }

    /**
     * selected is an Integer, not a Boolean, so callers decide which values mean selected and
     * which mean not selected; null means it was never set.
     */
    public Integer getSelected() {
        return selected;
    }

    public void setExpectedArrivalTimeStr(String expectedArrivalTimeStr) {
        this.expectedArrivalTimeStr = expectedArrivalTimeStr;
    }

    public void setExtraTaxTips(String extraTaxTips) {
        this.extraTaxTips = extraTaxTips;
    }

    public void setExtraTaxTipsView(ExtraTaxTipsView extraTaxTipsView) {
        this.extraTaxTipsView = extraTaxTipsView;
    }

    public void setLogisticsAmount(BigDecimal logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public void setLogisticsCompanyId(Long logisticsCompanyId) {
        this.logisticsCompanyId = logisticsCompanyId;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setLogisticsTimelinessType(Integer logisticsTimelinessType) {
        this.logisticsTimelinessType = logisticsTimelinessType;
    }

    public void setLogisticsTimelinessTypeStr(String logisticsTimelinessTypeStr) {
        this.logisticsTimelinessTypeStr = logisticsTimelinessTypeStr;
    }

    /**
     * No check here ensures that only one option in a SelectableTimelinessInfo list is marked
     * selected.
     */
    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    /**
     * Strings are wrapped in single quotes, while numbers, the BigDecimal amount and the nested
     * view print bare; for example, a null company name prints as logisticsCompanyName='null'.
     */
    @Override
    public String toString() {
        return "SelectableTimelinessOption{" +
                "logisticsTimelinessType=" + logisticsTimelinessType +
                ", logisticsTimelinessTypeStr='" + logisticsTimelinessTypeStr + '\'' +
                ", expectedArrivalTimeStr='" + expectedArrivalTimeStr + '\'' +
                ", logisticsCompanyId=" + logisticsCompanyId +
                ", logisticsCompanyName='" + logisticsCompanyName + '\'' +
                ", logisticsAmount=" + logisticsAmount +
                ", selected=" + selected +
                ", extraTaxTips='" + extraTaxTips + '\'' +
                ", extraTaxTipsView=" + extraTaxTipsView +
                '}';
    }
}

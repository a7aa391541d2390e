/*
 * Serializable adapter row for one delivery choice: amount, carrier name and ID, timeliness type
 * and its text, expected arrival text, and tax tips both as a string and as an ExtraTaxTipsView.
 */
package com.quanoto.modules.pay.model.refactor;

import com.quanoto.modules.brick.adapter.model.AdapterItem;

import java.io.Serializable;

/**
 * 物流选择
 */
public class LogisticsSelectModel implements AdapterItem, Serializable {
    private static final long serialVersionUID = 3241438080009897863L;
    public int selected;
    public double logisticsAmount;
    public String extraTaxTips;
    public String logisticsCompanyName;
    public int logisticsCompanyId;
    public int logisticsTimelinessType;
    public String logisticsTimelinessTypeStr;
    public String expectedArrivalTimeStr;
    public ExtraTaxTipsView extraTaxTipsView;

}

package com.quanoto.modules.pay.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * 物流选择
 */
public class LogisticsSelectModel implements ListItem, Serializable {
    /**
     * Fixed serialVersionUID; changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 3241438080009897863L;
    public int selected;
    public double logisticsAmount;
    /**
     * The amount as the server formats it; when empty, the row formats logisticsAmount itself.
     */
    public String logisticsAmountStr;
    public String extraTaxTips;
    public String logisticsCompanyName;
    public int logisticsCompanyId;
    public int logisticsTimelinessType;
    public String logisticsTimelinessTypeStr;
    public String expectedArrivalTimeStr;
    /**
     * Carries both the plain extraTaxTips string and this structured view; either may be null.
     */
    public ExtraTaxTipsView extraTaxTipsView;

}

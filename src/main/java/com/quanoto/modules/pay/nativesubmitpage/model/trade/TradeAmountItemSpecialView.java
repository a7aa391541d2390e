/*
 * Holds one special display entry for an amount line: a nullable show type and a view string, both
 * null until set; TradeAmountItemView keeps a list of these.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import java.io.Serializable;

/**
 * 特殊项view
 */
public class TradeAmountItemSpecialView implements Serializable {

    private static final long serialVersionUID = 658896703511297166L;

    private Integer showType;
    private String showView;

    public Integer getShowType() {
        return showType;
    }

    public String getShowView() {
        return showView;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setShowView(String showView) {
        this.showView = showView;
    }

}

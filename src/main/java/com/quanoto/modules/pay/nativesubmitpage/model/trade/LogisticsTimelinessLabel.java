package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import java.io.Serializable;

/**
 * 物流服务标签: a logistics-timeliness label of a package group; the page shows its text.
 */
public class LogisticsTimelinessLabel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 文案
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

/*
 * Serializable return-courier choice made of a numeric id and a display name.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

/**
 * 申请售后，退货快递公司
 */

public class RefundCompany implements Serializable {

    private static final long serialVersionUID = 5092397449193782178L;

    public long getLogisticsId() {
        return logisticsId;
    }

    /**
     * Defaults to 0 until setLogisticsId is called; the getter declared above reads this field
     * directly.
     */
    private long logisticsId;
    private String logisticsName;


    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsId(long logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }
}

/*
 * Carries a single nullable Integer use status, read and written through plain accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class ConsumptionGoldParam implements Serializable {

    private Integer useStatus;

    public Integer getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(Integer useStatus) {
        this.useStatus = useStatus;
    }
}

package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * The allowance (subsidy) block of the order form. The submit request sends back its use status
 * under "allowanceParam" (1 = used, 0 = not used).
 */
public class AllowanceInfo implements Serializable {

    private int useStatus;

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}

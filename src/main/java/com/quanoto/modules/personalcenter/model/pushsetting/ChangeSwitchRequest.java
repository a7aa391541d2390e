/*
 * Request body for changing the status of one switch, with a tenant id that defaults to 1.
 */
package com.quanoto.modules.personalcenter.model.pushsetting;

import java.io.Serializable;

public class ChangeSwitchRequest implements Serializable {
    public int tenantId = 1;
    /**
     * 场景 ID
     */
    public long switchId;
    /**
     * 开关状态
     */
    public int status;
}

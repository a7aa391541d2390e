/*
 * Request for the push switches; it carries only a tenant id, which defaults to 1.
 */
package com.quanoto.modules.personalcenter.model.pushsetting;

import java.io.Serializable;

public class FetchPushSwitchRequest implements Serializable {
    public int tenantId = 1;

}

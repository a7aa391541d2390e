/*
 * Describes one switch returned by the fetch: its name, description, status and id, where status
 * and id hold -1 until filled.
 */
package com.quanoto.modules.personalcenter.model.pushsetting;

import java.io.Serializable;

public class FetchPushSwitchResponse implements Serializable {
    /**
     * 开关名
     */
    public String name;
    /**
     * 开关描述
     */
    public String desc;
    /**
     * 开关状态
     */
    public int status = -1;

    public long switchId = -1;

}

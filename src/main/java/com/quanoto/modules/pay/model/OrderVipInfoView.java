/*
 * Serializable holder for the VIP banner on an order: an icon, a message, and a clickable text
 * with its target URL. VipIcon and VipMsg begin with a capital letter while their accessors are
 * named getVipIcon and setVipIcon. Serializers that read fields directly therefore see the keys
 * VipIcon and VipMsg, and bean introspection sees vipIcon and vipMsg.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

public class OrderVipInfoView implements Serializable {
    private static final long serialVersionUID = -2598316990862414449L;

    private String VipIcon;
    private String VipMsg;
    private String clickMsg;
    private String clickUrl;

    public String getClickMsg() {
        return clickMsg;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getVipIcon() {
        return VipIcon;
    }

    public String getVipMsg() {
        return VipMsg;
    }

    public void setClickMsg(String clickMsg) {
        this.clickMsg = clickMsg;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field only in case.
     */
    public void setVipIcon(String vipIcon) {
        VipIcon = vipIcon;
    }

    public void setVipMsg(String vipMsg) {
        VipMsg = vipMsg;
    }
}

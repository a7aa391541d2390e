/*
 * Serializable recharge check result, with a needCheck flag, a URL, a tip, dialog settings from
 * DialogModel and the recharge entries that go with it.
 */
package com.quanoto.modules.order.model.detail;

import com.quanoto.modules.order.model.DialogModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AntispamRechargeResult implements Serializable {
    private static final long serialVersionUID = -6367011443324810301L;
    /**
     * The value of needCheck that this constant's name ties to verification; needCheck is a plain
     * int, so other values are stored without being rejected.
     */
    public static final int NEED_VERIFY = 1;
    public int needCheck;
    public String url;
    public String antispamTip;
    public DialogModel antispamRechargeConfig;
    public ArrayList<RechargeInfo> rechargeInfos;
}

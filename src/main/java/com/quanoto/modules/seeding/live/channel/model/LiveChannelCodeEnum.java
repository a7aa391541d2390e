/*
 * Declares four six-digit string codes as constants on an abstract, field-free BaseItem type;
 * nothing here instantiates it.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class LiveChannelCodeEnum implements BaseItem {

    private static final long serialVersionUID = -5737359614899075906L;

    /**
     * Kept as strings, not ints, so leading zeros survive; compare them with equals.
     */
    public static final String LIVE_CODE = "000001";
    public static final String PRE_ITEM_CODE = "000002";
    public static final String BANNER_CODE = "000003";
    public static final String GOODS_CODE = "000004";

    static {
        ReportUtil.addClassCallTime(1140538661);
        ReportUtil.addClassCallTime(-1408552727);
    }
}

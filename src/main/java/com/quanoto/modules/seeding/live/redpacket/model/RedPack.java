/*
 * Holds a serializable red-packet payload: a list of coupon entries and a scheme type, each entry
 * carrying an amount, tip text, scheme ids, name and type.
 */
package com.quanoto.modules.seeding.live.redpacket.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class RedPack implements Serializable {
    private static final long serialVersionUID = -1314423255185549740L;
    public List<LiveCouponVo> schemeList;
    /**
     * Defaults to -1 rather than 0 until assigned.
     */
    public int schemeType = -1;

    public static class LiveCouponVo implements Serializable {
        private static final long serialVersionUID = 7154545116986042533L;
        public double amout;
        public String amoutTip;
        public List<Integer> couponSchemeIdList;
        public String name;
        public int type;

        static {
            ReportUtil.addClassCallTime(-1326887633);
        }
    }

    static {
        // Runs once when the class initializes, passing a fixed id to ReportUtil; the nested class
        // does likewise.
        ReportUtil.addClassCallTime(1519529888);
    }
}

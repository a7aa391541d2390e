/*
 * Serializable result of a comment lottery popup, with separate payloads for the coupon, kaoladou
 * and no-reward outcomes, plus a result string and a reward type. Nothing here ties rewardType to
 * the payload that is filled, so readers must null-check whichever payload they use.
 */
package com.quanoto.modules.comment.model;

import java.io.Serializable;

public class CommentLotteryPopUpVo implements Serializable {
    private static final long serialVersionUID = 1892403459420067368L;
    public CouponRewardVo couponRewardVo;
    public KaoladouRewardVo kaoladouRewardVo;
    public String lotteryResult;
    public NoRewardVo noRewardVo;
    /**
     * Boxed Integer, so a missing value stays null instead of becoming 0; unboxing it without a
     * check throws.
     */
    public Integer rewardType;

    public static class NoRewardVo implements Serializable {
        private static final long serialVersionUID = 6996009534200164024L;
        public String btnText;
        public String desc;
        public String emptyBoxUrl;
        public String title;
    }

    public static class KaoladouRewardVo implements Serializable {
        private static final long serialVersionUID = -773313775463457924L;
        public String btnText;
        public String desc;
        public String iconUrl;
        /**
         * Amounts here are strings and are not parsed by this class.
         */
        public String kaoladouAmount;
        public String kaoladouCenterUrl;
        public String kaoladouDesc;
        public String title;
    }

    public static class CouponRewardVo implements Serializable {
        private static final long serialVersionUID = -2735734674189900600L;
        public String btnText;
        /**
         * The coupon amount, threshold and validity are all strings, kept as delivered.
         */
        public String couponAmount;
        public String desc;
        public String schemeName;
        public String threshStr;
        public String title;
        public String validTime;
    }
}

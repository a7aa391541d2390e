/*
 * Data returned by the personal-center page request and cached as JSON. It holds four per-section
 * status codes, a brand-subscription flag, the user's profile block and raw page data kept as a
 * JSON object.
 */
package com.quanoto.modules.personalcenter.magic;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PersonalCenterMagicResponse implements Serializable {
    private static final long serialVersionUID = 1780158857265470671L;
    /**
     * PersonalCenterMagicViewModel.isValidResponse accepts a response only when profileDataCode
     * and resourceListCode are both 200.
     */
    public int profileDataCode = 0;
    public int headViewCode = 0;
    public int orderViewCode = 0;
    public int resourceListCode = 0;
    public boolean isShowBrandSubscription = false;
    public ProfileInfo profileInfo;
    public JSONObject pageData;

    public static class ProfileInfo implements Serializable {
        private static final long serialVersionUID = 471800939494261198L;
        public String headImgUrl;
        public String nickname;
        public int userVipType;
        public int nameAuthCount;
        public String focusUrl;
        public String voucherPageUrl;

        public String topBackgroundImage;
        public String depositOrderNotice;
        /**
         * 未读的抵扣券数量
         */
        public int unReadCouponCount;

        /**
         * A positive count sets the unread-voucher preference flag each time the profile is saved.
         */
        public int unReadVoucherCount;
    }
}

/*
 * Carries a shop's identity, display data and service switches as a Serializable value. Nested
 * holders cover the complaint button, selectable problem types and the VIP agent profile. Private
 * fields go through getters and setters, while the switches and lists below them are public fields
 * read directly. equals compares eleven identity and display fields, and hashCode mixes only the
 * numeric and boolean ones among them, so equal objects always share a hash.
 */
package com.quanoto.modules.qiyu.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 七鱼客服需要使用的商家信息
 */
public class ShopSimpleInfo implements Serializable {
    private static final long serialVersionUID = 3712036583798753479L;
    private String authToken;
    public List<BotSelectConfigItem> dataListConfigs;
    private List<EvaluationInfo> evaluationList;
    private int groupId;
    private boolean hideAftersaleOrderQuery;//是否隐藏售后订单查询
    private boolean hideOrderQuery;//是否隐藏订单查询
    /**
     * Defaults to 0 and takes no part in equals or hashCode.
     */
    public int mFrom = 0;
    private long merchantId;
    private String shopAvatar;//头像URL
    private String shopName;//店铺名称
    private String shopUrl;
    private String sourceTitle;
    private int toCustPassAi;
    private int uvl;

    public boolean plusSignSwitch;
    public List<ProblemType> problemTypeList;
    public boolean sendCardUnderAi;
    public VipCsInfo vipCsInfo;
    public boolean customServiceSwitch;
    public ComplaintMerchantInfo complaintMerchantInfo;

    static {
        ReportUtil.addClassCallTime(1660909824);
    }

    /**
     * Public-field holder for the complaint-merchant entry: button label, show flag, channel id
     * and scm string. QiyuModel keeps one of these next to its shop info.
     */
    public static class ComplaintMerchantInfo implements Serializable {
        private static final long serialVersionUID = -8049772496716255360L;
        public String btnName;
        public int qiyuChannelId;
        public String scmInfo;
        public int showBtn;

        static {
            ReportUtil.addClassCallTime(-588354019);
        }
    }

    /**
     * Links a problem type title to three group ids; the class only holds the values.
     */
    public static class ProblemType implements Serializable {
        private static final long serialVersionUID = -4062281712470076854L;
        public int popGroupId;
        public String problemTypeTitle;
        public int selfGroupId;
        public int targetGroupId;

        static {
            ReportUtil.addClassCallTime(1094402229);
        }
    }

    /**
     * Public-field profile of the VIP agent shown to the user: name, photo, id, description, tips
     * and top title.
     */
    public static class VipCsInfo implements Serializable {
        private static final long serialVersionUID = 8746434547581236354L;
        public String desc;
        public String headPhoto;
        public int id;
        public String nickName;
        public String tips;
        public String topTitle;

        static {
            ReportUtil.addClassCallTime(1794038007);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ShopSimpleInfo)) {
            return false;
        }
        ShopSimpleInfo temp = (ShopSimpleInfo) obj;
        // Not compared: evaluationList, dataListConfigs, mFrom, problemTypeList, vipCsInfo,
        // complaintMerchantInfo and the public switches. Two infos that differ only there count as
        // equal.
        if (!StringUtils.isEqual(this.shopUrl, temp.shopUrl) || this.merchantId != temp.merchantId || !StringUtils.isEqual(this.shopName, temp.shopName) || !StringUtils.isEqual(this.shopAvatar, temp.shopAvatar) || this.hideOrderQuery != temp.hideOrderQuery || this.hideAftersaleOrderQuery != temp.hideAftersaleOrderQuery || this.uvl != temp.uvl || !StringUtils.isEqual(this.authToken, temp.authToken) || !StringUtils.isEqual(this.sourceTitle, temp.sourceTitle) || this.groupId != temp.groupId || this.toCustPassAi != temp.toCustPassAi) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit merchantId into 32 bits by XOR of its halves, then mixes in each
        // further field with factor 31. Trace with merchantId 5, hideOrderQuery true, uvl 2 and
        // the rest 0 or false: 5, 156, 4836, 149918, 4647458, 144071198.
        int result = (int) (this.merchantId ^ (this.merchantId >>> 32));
        result = 31 * result + (this.hideOrderQuery ? 1 : 0);
        result = 31 * result + (this.hideAftersaleOrderQuery ? 1 : 0);
        result = 31 * result + this.uvl;
        result = 31 * result + this.groupId;
        result = 31 * result + this.toCustPassAi;
        return result;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public List<EvaluationInfo> getEvaluationList() {
        return this.evaluationList;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getMerchantId() {
        return this.merchantId;
    }

    public String getShopAvatar() {
        return this.shopAvatar;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    /**
     * Gives an empty string for null; equals compares the raw field, not this defaulted value.
     */
    public String getSourceTitle() {
        return this.sourceTitle == null ? "" : this.sourceTitle;
    }

    public int getToCustPassAi() {
        return this.toCustPassAi;
    }

    public int getUvl() {
        return this.uvl;
    }

    public boolean isHideAftersaleOrderQuery() {
        return this.hideAftersaleOrderQuery;
    }

    public boolean isHideOrderQuery() {
        return this.hideOrderQuery;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setEvaluationList(List<EvaluationInfo> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHideAftersaleOrderQuery(boolean hideAftersaleOrderQuery) {
        this.hideAftersaleOrderQuery = hideAftersaleOrderQuery;
    }

    public void setHideOrderQuery(boolean hideOrderQuery) {
        this.hideOrderQuery = hideOrderQuery;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setToCustPassAi(int toCustPassAi) {
        this.toCustPassAi = toCustPassAi;
    }

    public void setUvl(int uvl) {
        this.uvl = uvl;
    }
}

/*
 * Serializable data for showing share profit, with no logic. It holds top-level icon and bubble
 * fields and two nested beans: one holds per-channel share-type integers and picture strings, and
 * the other holds the texts and URLs for the profit item.
 */
package com.quanoto.modules.share.model;

import java.io.Serializable;

public class ShareProfit implements Serializable {
    private static final long serialVersionUID = 2263156569670307742L;
    public String icon4Detail;
    public boolean iconBubbleShow;
    public int iconBubbleShowTimes;
    public String iconBubbleTag;
    public String iconCommentCompleteUrl;
    public ItemProfitDTOBean itemProfitDTO;
    public String scm;
    public boolean shareProfit;
    public ShareTypeDTOBean shareTypeDTO;
    /**
     * The only field with a non-default starting value, so any instance made with new that never
     * assigns it sees 1 rather than 0.
     */
    public int gifSway = 1;

    /**
     * Implements Serializable itself because ShareProfit holds it as a field, and serializing
     * ShareProfit fails if a field value is not serializable.
     */
    public static class ShareTypeDTOBean implements Serializable {
        private static final long serialVersionUID = -1450953977910755645L;
        public int copyUrlShareType;
        public int dingdingShareType;
        public String koulingBusinessName;
        public String koulingTemplate;
        public int qqShareType;
        public int qqZoneShareType;
        public int qrCodeShareType;
        public String showMomentPic;
        public String showQQPic;
        public String showQrCodePic;
        public String showWechatPic;
        public int sinaWeiboShareType;
        /**
         * A boxed Boolean, unlike the other flags, so it can be null as well as true or false;
         * unboxing a null value throws NullPointerException.
         */
        public Boolean useKouling;
        public int wechatMomentShareType;
        public int wechatShareType;
        public int yixinMonentShareType;
        public int yixinShareType;
    }

    /**
     * Serializable for the same reason as ShareTypeDTOBean, since ShareProfit holds it as a field.
     */
    public static class ItemProfitDTOBean implements Serializable {
        private static final long serialVersionUID = 1913369333367984624L;
        public String buyDesc;
        public String buyIcon;
        public String buyTitle;
        public String commentCompleteDesc;
        public String commentTip;
        public String openVIPDesc;
        public String openVIPUrl;
        public String recommendTipsDesc;
        public String recommendTipsIcon;
        public String recommendTipsTitle;
        public String recommentTag;
        public String secondTitle;
        public String shareDesc;
        public String shareIcon;
        public String shareTitle;
        public String shareUrl;
        public String strategyUrl;
        public String title;
    }
}

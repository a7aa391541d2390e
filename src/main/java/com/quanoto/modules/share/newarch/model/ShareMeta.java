package com.quanoto.modules.share.newarch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries everything needed to show one share panel. options lists the choices offered, and
 * details holds per-choice data under an int key. Both start empty rather than null, so callers
 * can add without a check.
 */
public class ShareMeta implements Serializable {
    private static final long serialVersionUID = -7058088308982825259L;

    public int source;
    public String transaction;
    public List<ShareOption> options = new ArrayList<>();
    public Map<Integer, BaseShareData> details = new HashMap<>();

    /**
     * Defaults to a non-null label, so readers never have to handle null unless it is overwritten.
     */
    public String kind = "普通";

    public static class QRShareData extends com.quanoto.modules.share.core.model.ShareMeta.BaseShareData {
        private static final long serialVersionUID = 7414561585977989877L;

        /**
         * Copies only the shared base fields. The QR-specific fields keep their defaults (null, 0,
         * false) until set.
         */
        public QRShareData(com.quanoto.modules.share.core.model.ShareMeta.BaseShareData baseShareData) {
            super(baseShareData);
        }

        public String qrDesc;
        public String qrImgUrl;
        public String qrMarkUrl;
        public String qrTitle;
        public boolean isDeposit;
        public float currentPrice;
        public float originalPrice;
        public String stringPrice;
        public int qrGoodsType;
        /** Moment the share was made (ms); 0 means unset and the poster uses server time. */
        public long shareTime;
        public String headImageUrl;
        public String shortInfo;
        public String userLabel;
        public String userContent;
        public String stampText;
        public String priceSuffix;
        public boolean showLinearPrice;
        public boolean showIllustrate;
        public List<String> interestList;
        /** True when the sharer earns a commission on the goods (the poster then shows it). */
        public boolean isCommissionGoods;
        public String stringOriginalPrice;
        /** The goods' foreshow price as JSON (read back into GoodsForeshowPrice by the poster). */
        public String goodsForeshowPriceStr;
        /** Deposit pre-sale info as JSON (read back into DepositPreSale by the poster). */
        public String depositPreSaleStr;
        /** The same two as objects (a GoodsForeshowPrice, a DepositPreSale); the JSON strings above win. */
        public Serializable goodsForeshowPrice;
        public Serializable depositPreSale;
        public String goodsId;
        /** Label text under the price and the kind of icon put before it. */
        public String enhancedText;
        public int iconType;
        public String vipIcon;

    }

    public static class WeiXinShareData extends com.quanoto.modules.share.core.model.ShareMeta.BaseShareData {
        private static final long serialVersionUID = -1487196835320461515L;

        /**
         * Copies only the shared base fields. shareWXMiniProgram starts at 0 and weixinLink starts
         * at null.
         */
        public WeiXinShareData(com.quanoto.modules.share.core.model.ShareMeta.BaseShareData baseShareData) {
            super(baseShareData);
        }

        public int shareWXMiniProgram;

        /** Kind of card the mini program shows (3, 4, 5 are set by the goods and profit share paths). */
        public int otherFlag;

        public String weixinLink;

        // 微信小程序分享卡片的logo
        public String shareLogoWXMiniProgram;

        // The goods card of the mini program: sharer, price block and tags.
        public String userAvatar;
        public String userContent;
        public String vipIcon;
        public boolean showPrice;
        public String priceTitle;
        public String currentPrice;
        public String originalPrice;
        public String priceSuffix;
        public boolean showLinearPrice;
        public List<String> tagList;
        public String enhancedText;
        public int iconType;
    }

    /**
     * Share data of the feedback (report) option, target 120: the page that feedbackUrl names
     * opens after the user signs in.
     */
    public static class FeedbackData extends com.quanoto.modules.share.core.model.ShareMeta.BaseShareData {
        private static final long serialVersionUID = 5102938475610293847L;

        public FeedbackData(com.quanoto.modules.share.core.model.ShareMeta.BaseShareData baseShareData) {
            super(baseShareData);
        }

        public String feedbackUrl;
    }

    public static class BaseShareData implements Serializable {
        private static final long serialVersionUID = -3746238872381608L;

        public BaseShareData() {}

        /**
         * Copies all nine base fields. A null argument throws NullPointerException. A new base
         * field must also be added here, or subclass copies will silently drop it.
         */
        public BaseShareData(BaseShareData baseShareData) {
            this.title = baseShareData.title;
            this.desc = baseShareData.desc;
            this.linkUrl = baseShareData.linkUrl;
            this.imageUrl = baseShareData.imageUrl;
            this.style = baseShareData.style;
            this.friendDesc = baseShareData.friendDesc;
            this.circleDesc = baseShareData.circleDesc;
            this.logoUrl = baseShareData.logoUrl;
            this.dotUrl = baseShareData.dotUrl;
        }

        public String title;

        public String desc;

        public String imageUrl;

        public String linkUrl;

        public String logoUrl;

        public String dotUrl;

        public int style;

        public String friendDesc;

        public String circleDesc;
    }

    public static class ShareOption implements Serializable {
        private static final long serialVersionUID = 9176468748252545432L;

        public ShareOption(int target, String title, int iconResId) {
            this.target = target;
            this.title = title;
            this.iconResId = iconResId;
        }

        public int target;
        public String title;
        public int iconResId;
    }
}

package com.quanoto.goodsdetail.model;

import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;

import java.io.Serializable;
import java.util.List;

/**
 * What the share of a goods needs: texts, picture, prices and the sharer; loaded by the share
 * request and turned into the channels' share data.
 */
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = -1346624570017936853L;

    public long goodsId;
    /** True for goods sold from Hong Kong (their page address differs). */
    public boolean hkGoods;
    /** 1 when the goods is on sale. */
    public int onlineStatus;
    public String title;
    /** Text put before the title. */
    public String shareIntroduce;
    public String shareSubcontent;
    public String imgUrl;
    public String markUrl;
    /** Address of the goods page that the share links to. */
    public String shareUrl;
    /** True for goods made by the factory store (the QR share marks them). */
    public boolean isFactoryGoods;
    public float originalPrice;
    public String stringOriginalPrice;
    public float currentPrice;
    public String stringPrice;
    public String priceSuffix;
    public List<String> priceTagList;
    public boolean showIllustrate;
    /** True when the original price is shown struck through. */
    public boolean showLinearPrice;
    public int openVipType;
    public String saveViewInfo;
    public String stampText;
    /** Server time when the info was made, in milliseconds. */
    public long currentSystemTime;
    public GoodsForeshowPrice goodsForeshowPrice;
    public DepositPreSale depositGoodsInfo;
    public ShareUserInfo shareUserInfo;
    public String feedbackUrl;
    public String wxMiniShareType;
    public String wxMiniProgramUserName;
    public int wxShareType;
    public int qqShareType;

    public boolean showLinearPrice() {
        return showLinearPrice;
    }

    /**
     * The user who shares.
     */
    public static class ShareUserInfo implements Serializable {
        private static final long serialVersionUID = 6735190443822961042L;

        public String headImageUrl;
        public String userLabel;
        public String shortInfo;
        public String detailInfo;
        public String vipIcon;
    }
}

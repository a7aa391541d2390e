package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * Member (vip) information of a goods: the member price and the member row of the detail page
 * (with its "open the card" link and its savings layer).
 */
public class AppGoodsDetailVipInfo implements Serializable {
    private static final long serialVersionUID = -1719652339047129346L;

    /** 1 for the member goods kind that shows the member price row. */
    public int vipType;
    public float vipPrice;
    public String vipPriceImage;
    public String stringVipPrice;
    /** Text put before the member price. */
    public String vipPriceText;
    /** The usual price beside the member price. */
    public float quanotoPrice;
    /** The usual price as the server wrote it; when empty the float one is shown. */
    public String stringQuanotoPrice;
    /** Text shown before the price of this kind. */
    public String quanotoPricePrefix;
    public String currentPriceText;
    public boolean ifHasVipPrice;
    public boolean ifHasMorePrice;
    /** Position value (spm d) of the member row's tracking. */
    public int utSpmD;
    public VipLayoutInfo vipLayoutInfo;

    /**
     * The member row.
     */
    public static class VipLayoutInfo implements Serializable {
        private static final long serialVersionUID = 3370245863418209145L;

        /** Bubble over the bottom bar's member button. */
        public BubbleInfo bubbleInfo;

        public String iconImg;
        public String iconNewImg;
        /** Main and second line, html. */
        public String mainText;
        public String subText;
        public String openCardText;
        /** What the open-card text does: 1 to 5 (3 redeems a code, 5 shows the point icon). */
        public int openCardTextType;
        /** Kind of card that the open-card link opens. */
        public int openCardType;
        public String openCardUrl;
        public String redeemCode;
        public String noticeBubble;
        /** Days that a closed bubble stays closed. */
        public int bubbleCloseDay;
        /** True when the point icon is to be shown. */
        public boolean pointIcon;
        /** The point icon's payload, handed on as it came to the cart service. */
        public com.quanoto.modules.cart.model.PointIconVo pointIconView;
        /** The savings layer. */
        public String saveViewTitle;
        public String saveExplain;
        public List<VipLayoutSaveDetailInfo> saveDetailInfo;
        public List<AppSaveExpressInfo> saveExpressInfoList;
        public String scmInfo;
        public String utScm;
    }

    /**
     * One line of the savings layer.
     */
    public static class VipLayoutSaveDetailInfo implements app.ui.corner.ListItem {
        private static final long serialVersionUID = 8301458932271617264L;

        public String saveName;
        public String saveValue;
    }

    /**
     * One express (shipping) saving of the savings layer.
     */
    public static class AppSaveExpressInfo implements Serializable {
        private static final long serialVersionUID = -6290845128470012307L;

        /** Html texts of one term of the express sum: its name, its value and the sign after it. */
        public String title;
        public String value;
        public String connectSymbol;
    }

    /**
     * One line of the member tips layer.
     */
    public static class ExplainInfo implements ListItem {
        private static final long serialVersionUID = 5093367151906634829L;

        /** The tip, html. */
        public String tips;
    }

    /**
     * Text and link of the member bubble on the bottom bar.
     */
    public static class BubbleInfo implements Serializable {
        public String bubbleText;
        public String bubbleOpenCardText;
        public String bubbleOpenCardUrl;
    }
    /**
     * The member row of the 4.17 goods page: 0 none, 1 the light member bar (under a promotion
     * bar), 2 the dark member bar, 4 the member price row in place of the price row (member goods,
     * vipType 1, with a member price), 5 the price row with member and other prices (ifHasMorePrice,
     * no promotion). inPromotion: a time-sale or foreshow bar stands above the rows; with
     * promotionPrice that bar shows the price itself.
     */
    public int showStyleFor417(boolean inPromotion, boolean promotionPrice) {
        if (vipType == 1 && ifHasVipPrice) {
            return 4;
        }
        if (ifHasMorePrice && !inPromotion) {
            return 5;
        }
        if (vipLayoutInfo == null) {
            return 0;
        }
        return inPromotion || promotionPrice ? 1 : 2;
    }

    /** Under a punctual special sale only the light member bar shows, when there is one. */
    public int showStyleByEspecialSaleFor417() {
        return vipLayoutInfo == null ? 0 : 1;
    }
}

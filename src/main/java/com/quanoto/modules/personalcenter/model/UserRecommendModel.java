/*
 * Describes one recommendation module with a strategy type, a goods list and, depending on the
 * type, one of three strategy-specific beans. isVerify checks that the data fits its type, and it
 * also strips null goods from the list in place, so it changes state. getStrageGoodsTop3 returns
 * the first three goods, or null when fewer than three exist. Calling isVerify first means null
 * goods are gone before the top-three view is taken.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class UserRecommendModel implements ListItem, Serializable {
    /**
     * 策略类型
     */
    public int strageType;
    /**
     * 模块背景图
     */
    public String backgroundImg;
    /**
     * 入口跳转链接
     */
    public String strageEnterLink;
    /**
     * 商品推荐，至少需要三个
     */
    public List<StrageGoodsBean> strageGoods;
    /**
     * 策略类型为2时非空，新人礼包方案
     */
    public StrageNewerGiftBean strageNewerGift;
    /**
     * 策略类型为3时非空，88VIP购卡信息
     */
    public StrageVipBuyCardInfoBean strageVipBuyCardInfo;
    /**
     * 策略类型为4时值不为空，优惠券发放
     */
    public StrageCouponSchemeBean strageCouponScheme;
    public String scmInfo;

    /**
     * Returns a subList view backed by strageGoods, not a copy. Structural changes to strageGoods
     * make the view's behaviour undefined. For example, five goods give items 0 to 2, and two
     * goods give null.
     */
    public List<StrageGoodsBean> getStrageGoodsTop3() {
        if (strageGoods == null) {
            return null;
        }

        if (strageGoods.size() >= 3) {
            return strageGoods.subList(0, 3);
        } else {
            return null;
        }
    }

    /**
     * Null goods are removed before counting. Four goods with one null pass the size check with
     * three left, while three goods with one null fail. Types other than 2, 3 and 4 need only the
     * three goods. When a null is present, strageGoods must support Iterator.remove.
     */
    public boolean isVerify() {
        if (strageGoods == null) {
            return false;
        }
        Iterator<StrageGoodsBean> iterator = strageGoods.iterator();
        while (iterator.hasNext()) {
            StrageGoodsBean goodsBean = iterator.next();
            if (goodsBean == null) {
                iterator.remove();
            }
        }
        if (strageGoods.size() < 3) {
            return false;
        }
        if (strageType == 2 && strageNewerGift == null) {
            return false;
        }
        // Because StrageCouponSchemeBean.isVerify returns true, type 4 in effect only needs
        // strageCouponScheme to be non-null.
        if (strageType == 4 && (strageCouponScheme == null || !strageCouponScheme.isVerify())) {
            return false;
        }
        if (strageType == 3 && strageVipBuyCardInfo == null) {
            return false;
        }
        return true;
    }

    public static class StrageGoodsBean implements Serializable {
        /**
         * 卖点描述
         */
        public String salePoint;
        /**
         * 商品图片
         */
        public String goodsImg;
    }

    public static class StrageNewerGiftBean implements Serializable {

        /**
         * 新人礼包方案名称
         */
        public String schemeName;
        /**
         * 优惠券金额
         */
        public int couponAmount;
        /**
         * 兑换码
         */
        public String redeemCode;
        /** 是否已领取，true表示已领取 */
        public boolean receive;
    }

    public static class StrageVipBuyCardInfoBean implements Serializable {

        /**
         * 会员购卡购买价格
         */
        public float buyPrice;
        /**
         * 到期时间String
         */
        public String expireDateStr;
        /**
         * 权益类型
         */
        public int rightsType;
        /**
         * 购买会员链接
         */
        public String link;
    }

    public static class StrageCouponSchemeBean implements Serializable {
        /**
         * 优惠券方案名称
         */
        public String schemeName;
        /**
         * 优惠券金额
         */
        public int couponAmount;
        /**
         * 条件金额
         */
        public int threshold;
        /**
         * 兑换码
         */
        public String redeemCode;
        /**
         * 是否已领取
         */
        public boolean receive;
        /**
         * 优惠券类型
         */
        public int couponType;
        /**
         * 优惠券可用品类
         */
        public int couponCategory;
        /**
         * 满足个数 数量限制时最小个数
         */
        public int numberThreshold;
        /**
         * 折扣率
         */
        public float discount;

        /**
         * Returns true whatever the field values are.
         */
        public boolean isVerify() {
            return true;
        }
    }
}

/*
 * Serializable container for a live room's purchase data: item lists, a product count, goods ids,
 * a banner and a VIP card entrance. Its nested BaseModel subclasses each decide in isValid whether
 * their data is complete, each by its own rule. The other nested classes are plain Serializable
 * parts of coupon and goods items. Data fields are public and are read and written directly.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LivePurchaseInfoModel implements Serializable {
    private static final long serialVersionUID = -8734897213731721529L;
    /**
     * A raw List, so its elements are untyped and readers must cast them. Like the other lists
     * here, it starts empty rather than null on a new instance.
     */
    public List purchaseItemList = new ArrayList();
    public List<BaseModel> mTypeList = new ArrayList<>();
    /**
     * Starts at 0, and nothing in this class updates it from the lists.
     */
    public int mProductCount = 0;
    public List<Long> liveTimeGoodsIds = new ArrayList<>();
    public List<ListItem> explainViewGoodsList = new ArrayList<>();
    public int goodsNum;
    public BannerItem bannerInfo;
    /**
     * bannerInfo and vipCardEntrance are null until assigned, so check for null before calling
     * isValid on them.
     */
    public VipCardEntrance vipCardEntrance;

    static {
        ReportUtil.addClassCallTime(1164554075);
    }

    public static class MeetingItem extends BaseModel {
        private static final long serialVersionUID = -7741685059281831862L;
        public String imgUrl;
        public String jumpUrl;

        static {
            ReportUtil.addClassCallTime(229051397);
        }

        @Override
        public boolean isValid() {
            // Valid only when there is an image URL; jumpUrl may be empty.
            return StringUtils.isNotEmpty(imgUrl);
        }
    }

    public static class LoadCompletedModel extends BaseModel {
        private static final long serialVersionUID = -2698053676991571183L;

        static {
            ReportUtil.addClassCallTime(1936454189);
        }

        @Override
        public boolean isValid() {
            // Holds no data, so it is valid unconditionally.
            return true;
        }
    }

    public static class VipCardEntrance extends BaseModel {
        private static final long serialVersionUID = -3111699574168725467L;
        public String buttonText;
        public String jumpUrl;
        public String utScm;
        public String imgUrl;
        public String baseImgUrl;
        public List<BenefitItem> benefit;
        public String cardBindHost;
        public String cardBindPath;
        public String cardBindParam;
        public String newJumpUrl;

        static {
            ReportUtil.addClassCallTime(-1398032582);
        }

        public static class BenefitItem implements Serializable {
            private static final long serialVersionUID = -4639330178013126907L;
            public String color;
            public String text;
            public boolean bold;

            static {
                ReportUtil.addClassCallTime(253237696);
            }
        }

        @Override
        public boolean isValid() {
            // Valid with a full image, or with a base image plus at least one benefit. For
            // example, an empty imgUrl with baseImgUrl set and one BenefitItem gives true, but an
            // empty benefit list gives false.
            return StringUtils.isNotEmpty(imgUrl) ||
                    (StringUtils.isNotEmpty(baseImgUrl) && CollectionUtils.isNotEmpty(benefit));
        }
    }

    public static class BannerItem extends BaseModel {
        /**
         * This value equals MeetingItem's serialVersionUID. Each class's id is checked only
         * against its own stored data, so the match has no effect.
         */
        private static final long serialVersionUID = -7741685059281831862L;
        public String url;
        public String link;
        public String biMark;

        static {
            ReportUtil.addClassCallTime(-996101784);
        }

        @Override
        public boolean isValid() {
            // Valid only when the image URL is non-empty; link and biMark are not checked.
            return StringUtils.isNotEmpty(url);
        }
    }

    public static class CouponItem extends BaseModel {
        private static final long serialVersionUID = 584910900599133370L;
        public String couponTip;
        public int couponType;
        public List<Item> couponItemList;
        public long roomId;
        public String couponSecurityId;

        static {
            ReportUtil.addClassCallTime(645201250);
        }

        public static class Item implements Serializable {
            private static final long serialVersionUID = 9001465410615138507L;
            public long closeTime;
            public long openTime;
            public int promoteType;
            public int bizType;
            public String utScm;
            public String scmInfo;
            public float couponAmount;
            public String couponAmountTip;
            public int minCount;
            public int schemeId;
            public int douCount;
            public int couponType;
            /**
             * A boxed Integer, so it can be null when absent, unlike douCount. Unboxing it into an
             * int while null would throw NullPointerException.
             */
            public Integer currentDou;
            public String redeemCode;

            static {
                ReportUtil.addClassCallTime(628772149);
            }
        }

        @Override
        public boolean isValid() {
            // A null list and an empty list are both invalid, and one entry is enough to make the
            // item valid.
            return couponItemList != null && couponItemList.size() > 0;
        }
    }

    public static class GoodsItem extends BaseModel {
        private static final long serialVersionUID = -2999810693948088585L;
        public String imgUrl;
        public String title;
        public GoodsPriceInfoBean goodsPriceInfo;
        public long goodsId;
        public int status;
        public long roomId;
        public long relativeTime;
        public String goodsPoolId;
        public String liveTimeUrl;
        public String certDispatchHost;
        public String certDispatchPath;
        public String couponSecurityId;
        public GoodsCouponItemView goodsCouponItemView;
        /**
         * Kept as a parsed JSON object rather than a string, unlike cardBindParam in
         * VipCardEntrance.
         */
        public JSONObject certDispatchParam;
        public List<BenefitInfo> benefitPointVoList;
        public VipPrivilegeGoodInfo vipPrivilegeGoodInfo;
        public SecondKill secondKill;
        public int goodsIndex;

        static {
            ReportUtil.addClassCallTime(-1098420896);
        }

        public static class GoodsPriceInfoBean implements Serializable {
            private static final long serialVersionUID = 6810447669123340185L;
            public String stringOppositePrice;
            public String stringPrice;
            public String reduceAtOnce;
            public int oppositePriceType;
            public int effectivePriceType;

            static {
                ReportUtil.addClassCallTime(694659093);
            }

        }

        public static class GoodsCouponItemView implements Serializable{
            private static final long serialVersionUID = -3789252735882096034L;
            /**
             * A Long here, while CouponItem.Item.schemeId is an int, so moving values between the
             * two needs a conversion and a null check.
             */
            public Long schemeId;
            public String redeemCode;

            static {
                ReportUtil.addClassCallTime(1992744496);
            }
        }

        public static class BenefitInfo implements Serializable {
            private static final long serialVersionUID = 1222144084539888445L;
            public String desc;//展示文案
            public int type;

            static {
                ReportUtil.addClassCallTime(-1098534783);
            }
        }

        public static class VipPrivilegeGoodInfo implements Serializable {
            private static final long serialVersionUID = 8639583684010046776L;
            public boolean isVipPrivilegeGood;//是否是vip特权商品
            public String vipPrivilegePicture;

            static {
                ReportUtil.addClassCallTime(2048477987);
            }
        }

        public static class SecondKill implements Serializable {
            private static final long serialVersionUID = -8537729460840282830L;
            public long startTime;//秒杀开点时间
            public long endTime;//秒杀结束时间
            public String originPrice;//原价
            public String secondKillPrice;//秒杀价

            static {
                ReportUtil.addClassCallTime(-1118105642);
            }
        }
        /**
         * mType and explainingGoodsId start at 0. mIndex, onlineStatus and actualStorageStatus
         * take the int default of 0 unless set.
         */
        public int mType = 0;
        public int mIndex;
        public int onlineStatus;//1: 上架  0:下架
        public int actualStorageStatus;//1:有货 0:没货
        public long explainingGoodsId = 0;

        public boolean isOffLine() {
            // Only 0 counts as off shelf, and any other value, such as 2, reads as on shelf. A
            // GoodsItem whose onlineStatus was never set therefore reports off shelf.
            return onlineStatus == 0;
        }

        public boolean isSaleOut() {
            // Only 0 counts as sold out, and any non-zero stock status reads as available.
            return actualStorageStatus == 0;
        }

        @Override
        public boolean isValid() {
            // Always valid, so off-shelf or sold-out goods are not filtered out by isValid.
            return true;
        }
    }
}

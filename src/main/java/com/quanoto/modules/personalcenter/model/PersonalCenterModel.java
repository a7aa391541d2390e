/*
 * Serializable container for the personal-center screen: each field holds one section's model,
 * every field is a reference that starts null and stays null until its setter runs, so readers
 * must null-check all of them except the order item model, whose getter substitutes a fresh empty
 * PersonalCenterOrderItemModel. Nested beans carry a card's image and text fields, a banner's item
 * list, and service entries; the service entry computes bubble defaults from its serviceItemType
 * and offers a factory that builds a fixed list of eight entries. Accessors hold references as
 * given, so lists passed to setters are shared with the caller.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.quanoto.modules.personalcenter.viewholder.blackcardrights.PCBlackCardRightsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalCenterModel implements Serializable {
    private BrandFocusDynamicModel.BrandNewsViewBean personalCenterBrandNewsView;
    private List<PersonalCenterServiceItemListBean> personalCenterServiceItemList;
    private PersonalCenterPromptView personalCenterPromptView;
    private PersonalCenterSignInModel personalPointBanner;
    /**
     * The second banner slot, personalCenterBannerP2, reuses this same type; the two differ only
     * by which field holds them.
     */
    private PersonalCenterBannerP1Bean personalCenterBannerP1;
    private PersonalCenterBannerP1Bean personalCenterBannerP2;
    private PCStrategyFlowModel strategyStreamRights;
    private NewerEducateModel personalCenterNewUserEduView;
    private PCBlackCardRightsModel blackCardRightsView;
    private PCBottomTipModel bindModelView;
    /**
     * Holds bare PersonalCenterMyCouponModel.Item entries, not the PersonalCenterMyCouponModel
     * wrapper with its own items list.
     */
    private List<PersonalCenterMyCouponModel.Item> personalCenterMySpecialGoodsView;
    private ExcludeRangeModel excludeRangeModel;
    private PCPromotionBannerModel promotionViewInfoDTO;
    private PersonalCenterBlackCardViewBean personalCenterBlackCard;
    private ServiceIndicatorModel iconPopBanner;
    /**
     * May remain null; getOrderItemModel hides that from callers, so this field is the only place
     * the null can be seen.
     */
    private PersonalCenterOrderItemModel orderItemModel;

    /**
     * Fixed so serialized copies stay readable after compatible edits to this class; changing the
     * value makes Java reject previously serialized instances with InvalidClassException. Each
     * nested class keeps its own id.
     */
    private static final long serialVersionUID = 2392400087142060326L;

    static {
        // Runs once when the class initializes, before any instance is built; each nested class
        // has its own such block.
        ReportUtil.addClassCallTime(-779958485);
    }

    public NewerEducateModel getPersonalCenterNewUserEduView() {
        return personalCenterNewUserEduView;
    }

    public void setPersonalCenterNewUserEduView(NewerEducateModel personalCenterNewUserEduView) {
        this.personalCenterNewUserEduView = personalCenterNewUserEduView;
    }

    /**
     * May be null; buildDefaultServiceList offers a built-in list, but nothing in this class uses
     * it as a fallback here.
     */
    public List<PersonalCenterServiceItemListBean> getPersonalCenterServiceItemList() {
        return personalCenterServiceItemList;
    }

    public void setPersonalCenterServiceItemList(List<PersonalCenterServiceItemListBean> personalCenterServiceItemList) {
        this.personalCenterServiceItemList = personalCenterServiceItemList;
    }

    public void setPersonalCenterPromptView(PersonalCenterPromptView personalCenterPromptView) {
        this.personalCenterPromptView = personalCenterPromptView;
    }

    public PersonalCenterPromptView getPersonalCenterPromptView() {
        return personalCenterPromptView;
    }

    public PCStrategyFlowModel getStrategyStreamRights() {
        return strategyStreamRights;
    }

    public void setStrategyStreamRights(PCStrategyFlowModel strategyStreamRights) {
        this.strategyStreamRights = strategyStreamRights;
    }

    public BrandFocusDynamicModel.BrandNewsViewBean getPersonalCenterBrandNewsView() {
        return personalCenterBrandNewsView;
    }

    public void setPersonalCenterBrandNewsView(BrandFocusDynamicModel.BrandNewsViewBean personalCenterBrandNewsView) {
        this.personalCenterBrandNewsView = personalCenterBrandNewsView;
    }

    public PersonalCenterSignInModel getPersonalPointBanner() {
        return personalPointBanner;
    }

    public void setPersonalPointBanner(PersonalCenterSignInModel personalPointBanner) {
        this.personalPointBanner = personalPointBanner;
    }

    public PersonalCenterBannerP1Bean getPersonalCenterBannerP1() {
        return personalCenterBannerP1;
    }

    public void setPersonalCenterBannerP1(PersonalCenterBannerP1Bean personalCenterBannerP1) {
        this.personalCenterBannerP1 = personalCenterBannerP1;
    }

    public void setPersonalCenterBannerP2(PersonalCenterBannerP1Bean personalCenterBannerP2) {
        this.personalCenterBannerP2 = personalCenterBannerP2;
    }

    public PersonalCenterBannerP1Bean getPersonalCenterBannerP2() {
        return personalCenterBannerP2;
    }

    public PCBlackCardRightsModel getBlackCardRightsView() {
        return blackCardRightsView;
    }

    public void setBlackCardRightsView(PCBlackCardRightsModel blackCardRightsView) {
        this.blackCardRightsView = blackCardRightsView;
    }

    public PCBottomTipModel getBindModelView() {
        return bindModelView;
    }

    public void setBindModelView(PCBottomTipModel bindModelView) {
        this.bindModelView = bindModelView;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model; the
     * setter likewise keeps the caller's list rather than a copy.
     */
    public List<PersonalCenterMyCouponModel.Item> getPersonalCenterMySpecialGoodsView() {
        return personalCenterMySpecialGoodsView;
    }

    public void setPersonalCenterMySpecialGoodsView(List<PersonalCenterMyCouponModel.Item> personalCenterMySpecialGoodsView) {
        this.personalCenterMySpecialGoodsView = personalCenterMySpecialGoodsView;
    }

    public ExcludeRangeModel getExcludeRangeModel() {
        return excludeRangeModel;
    }

    public void setExcludeRangeModel(ExcludeRangeModel excludeRangeModel) {
        this.excludeRangeModel = excludeRangeModel;
    }

    public PCPromotionBannerModel getPromotionViewInfoDTO() {
        return promotionViewInfoDTO;
    }

    public void setPromotionViewInfoDTO(PCPromotionBannerModel promotionViewInfoDTO) {
        this.promotionViewInfoDTO = promotionViewInfoDTO;
    }

    public PersonalCenterModel.PersonalCenterBlackCardViewBean getPersonalCenterBlackCard() {
        return personalCenterBlackCard;
    }

    public void setPersonalCenterBlackCard(PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCard) {
        this.personalCenterBlackCard = personalCenterBlackCard;
    }

    public ServiceIndicatorModel getIconPopBanner() {
        return iconPopBanner;
    }

    public void setIconPopBanner(ServiceIndicatorModel iconPopBanner) {
        this.iconPopBanner = iconPopBanner;
    }

    public void setOrderItemModel(PersonalCenterOrderItemModel orderItemModel) {
        this.orderItemModel = orderItemModel;
    }

    /**
     * When no order model was set, returns a new empty PersonalCenterOrderItemModel without
     * storing it, so callers never get null; its five counts read 0 and its itemList maps keys 0
     * to 4 to 0. Values written into that returned object are not kept, and each call returns a
     * different instance until setOrderItemModel runs.
     */
    public PersonalCenterOrderItemModel getOrderItemModel() {
        if (this.orderItemModel == null) {
            return new PersonalCenterOrderItemModel();
        }
        return this.orderItemModel;
    }

    /**
     * nicknameIcon is the only field of this bean with a setter; the four card fields further down
     * can only be read through this class.
     */
    public static class PersonalCenterBlackCardViewBean implements Serializable, NotProguard {
        private static final long serialVersionUID = 2157842826555381629L;
        
        private String nicknameIcon;

        static {
            ReportUtil.addClassCallTime(-1255303946);
            ReportUtil.addClassCallTime(-2024340230);
        }

        public String getNicknameIcon() {
            return nicknameIcon;
        }

        public void setNicknameIcon(String nicknameIcon) {
            this.nicknameIcon = nicknameIcon;
        }

        /** The member welcome page's card: its background, its two logos and its activation text. */
        private String blackCardBackgroundImg;
        private String blackCardBackgroundLeftBottomImg;
        private String blackCardBackgroundRightTopImg;
        private String cardActivateDesc;

        /**
         * No setters exist for these four fields in this class, so nothing here assigns them and
         * they read null unless the object was filled by other means.
         */
        public String getBlackCardBackgroundImg() {
            return blackCardBackgroundImg;
        }

        public String getBlackCardBackgroundLeftBottomImg() {
            return blackCardBackgroundLeftBottomImg;
        }

        public String getBlackCardBackgroundRightTopImg() {
            return blackCardBackgroundRightTopImg;
        }

        public String getCardActivateDesc() {
            return cardActivateDesc;
        }
    }

    /**
     * Slot-level resId, type and scm sit beside the entry list; type is a primitive int, so it
     * reads 0 when never set, while bannerItemList may be null.
     */
    public static class PersonalCenterBannerP1Bean implements Serializable {
        private static final long serialVersionUID = 1030261486246394459L;
        
        private List<BannerItemListBean> bannerItemList;
        private String resId;
        private int type;
        private String scm;

        static {
            ReportUtil.addClassCallTime(1067012075);
        }

        public List<BannerItemListBean> getBannerItemList() {
            return bannerItemList;
        }

        public void setBannerItemList(List<BannerItemListBean> bannerItemList) {
            this.bannerItemList = bannerItemList;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getScm() {
            return scm;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        /**
         * One banner entry; it implements ListItem like the other list entries in this package.
         */
        public static class BannerItemListBean implements Serializable, ListItem {
            private static final long serialVersionUID = -265046437560669731L;
            
            private String image;
            private String link;
            private String position;
            private String resId;
            private String scm;
            private String zone;
            /**
             * Public, unlike the private fields above, and reached directly without getters or
             * setters.
             */
            public String utScm;
            public TrackInfo trackInfo;

            static {
                ReportUtil.addClassCallTime(-1750541210);
                ReportUtil.addClassCallTime(466277509);
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getResId() {
                return resId;
            }

            public void setResId(String resId) {
                this.resId = resId;
            }

            public String getScm() {
                return scm;
            }

            public void setScm(String scm) {
                this.scm = scm;
            }

            public String getZone() {
                return zone;
            }

            public void setZone(String zone) {
                this.zone = zone;
            }
        }
    }

    /**
     * An entry can describe its icon in two ways, iconImg as an image URL string or iconResId as
     * an int resource id; each non-default constructor fills one of them and leaves the other at
     * its default.
     */
    public static class PersonalCenterServiceItemListBean implements Serializable, ListItem {
        private static final long serialVersionUID = 396988958435843382L;
        
        private String resId;
        private String titleColor;
        private String forceIconLabel;
        private String forceIconLabelColor;
        private String title;
        private String iconImg;
        private int iconResId;
        private String actionUrl;
        private boolean needLogin;
        /**
         * buildDefaultServiceList sets this to 0 through 7, equal to each entry's position in the
         * returned list.
         */
        private int originIndex;
        private boolean showRedPoint;
        private String dynamicRedWord;
        private boolean boldTitle;
        /**
         * Only the value 1 changes behavior in this class: it makes getBubbleNoShowDays and
         * getBubbleShowTimes fall back to defaults when their fields are 0.
         */
        private int serviceItemType;// 1：引导气泡
        /**
         * Read by isShake, which treats only 1 as true.
         */
        private int bubbleShake;
        private int bubbleNoShowDays;
        private int bubbleShowTimes;

        /**
         * Public fields with no accessors; no code in this class sets or reads them.
         */
        public String utScm;
        public int itemIndex;
        public int itemSize;

        static {
            ReportUtil.addClassCallTime(-1029815128);
            ReportUtil.addClassCallTime(466277509);
        }

        public PersonalCenterServiceItemListBean() {
        }

        /**
         * Builds an entry whose icon is an image URL; forceIconLabel, titleColor and iconResId
         * keep their defaults (null, null, 0). buildDefaultServiceList uses this form for all
         * eight entries.
         */
        public PersonalCenterServiceItemListBean(String title, String actionUrl, String iconImg, boolean needLogin, int originIndex) {
            this.title = title;
            this.actionUrl = actionUrl;
            this.iconImg = iconImg;
            this.needLogin = needLogin;
            this.originIndex = originIndex;
        }

        /**
         * Builds an entry whose icon is the int iconResId together with a forced label; iconImg
         * stays null.
         */
        public PersonalCenterServiceItemListBean(String title, String forceIconLabel, int iconResId, String actionUrl, boolean needLogin, int originIndex) {
            this.title = title;
            this.forceIconLabel = forceIconLabel;
            this.iconResId = iconResId;
            this.actionUrl = actionUrl;
            this.needLogin = needLogin;
            this.originIndex = originIndex;
        }

        public String getDynamicRedWord() {
            return dynamicRedWord;
        }

        public void setDynamicRedWord(String dynamicRedWord) {
            this.dynamicRedWord = dynamicRedWord;
        }

        public void setShowRedPoint(boolean showRedPoint) {
            this.showRedPoint = showRedPoint;
        }

        public boolean isShowRedPoint() {
            return showRedPoint;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getIconImg() {
            return iconImg;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public int getOriginIndex() {
            return originIndex;
        }

        public void setOriginIndex(int originIndex) {
            this.originIndex = originIndex;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getForceIconLabel() {
            return forceIconLabel;
        }

        public void setForceIconLabel(String forceIconLabel) {
            this.forceIconLabel = forceIconLabel;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public String getForceIconLabelColor() {
            return forceIconLabelColor;
        }

        public void setForceIconLabelColor(String forceIconLabelColor) {
            this.forceIconLabelColor = forceIconLabelColor;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public boolean isBoldTitle() {
            return boldTitle;
        }

        public void setBoldTitle(boolean boldTitle) {
            this.boldTitle = boldTitle;
        }

        public int getServiceItemType() {
            return serviceItemType;
        }

        public void setServiceItemType(int serviceItemType) {
            this.serviceItemType = serviceItemType;
        }

        public int getBubbleShake() {
            return bubbleShake;
        }

        public void setBubbleShake(int bubbleShake) {
            this.bubbleShake = bubbleShake;
        }

        public int getBubbleNoShowDays() {
            // For a type-1 entry, 0 is taken as unset and 5 is returned; any other stored value,
            // or any other type, returns the field unchanged. For example type 1 with 0 gives 5,
            // type 1 with 2 gives 2, type 0 with 0 gives 0, so a type-1 entry can never report 0
            // here.
            if (this.serviceItemType == 1 && this.bubbleNoShowDays == 0) {
                return 5;
            }
            return bubbleNoShowDays;
        }

        public void setBubbleNoShowDays(int bubbleNoShowDays) {
            this.bubbleNoShowDays = bubbleNoShowDays;
        }

        public int getBubbleShowTimes() {
            // Same rule as getBubbleNoShowDays with 3 as the fallback: type 1 with 0 gives 3, type
            // 1 with 7 gives 7, type 2 with 0 gives 0.
            if (this.serviceItemType == 1 && this.bubbleShowTimes == 0) {
                return 3;
            }
            return bubbleShowTimes;
        }

        public void setBubbleShowTimes(int bubbleShowTimes) {
            this.bubbleShowTimes = bubbleShowTimes;
        }

        /**
         * Only exactly 1 counts: 0, 2 or -1 all give false.
         */
        public boolean isShake() {
            return this.bubbleShake == 1;
        }

        /**
         * Builds a new list on every call, with eight entries in fixed order made by the URL-icon
         * constructor, so callers may modify the result without affecting later calls. needLogin
         * is true for positions 0, 1, 3 and 4 and false for 2, 5, 6 and 7.
         */
        public static List<PersonalCenterModel.PersonalCenterServiceItemListBean> buildDefaultServiceList() {
            List<PersonalCenterModel.PersonalCenterServiceItemListBean> list = new ArrayList<>();
            list.add(new PersonalCenterServiceItemListBean(
                    "领小熊豆",
                    "https://m-bean.shop.example/app/index?_noheader=true&_toggleTitle=true&_fullscreen=true&_wk=true",
                    "https://img.shop-cdn.example/012b7d79-0f45-4b1b-abdc-cad512a44ffeT19112114010_90_90.png",
                    true,
                    0));
            list.add(new PersonalCenterServiceItemListBean(
                    "小熊乐园",
                    "https://s.shop.example/activity-interact/pages/home/index.html?_fullscreen=true",
                    "https://img.shop-cdn.example/72d94429-976d-40c0-a7b6-477e3f4328ffT2008051249_90_90.gif",
                    true,
                    1));
            list.add(new PersonalCenterServiceItemListBean(
                    "领券中心",
                    "https://s.shop.example/sales/couponcenterNew/index.html?_fullscreen=true",
                    "https://img.shop-cdn.example/2541e204-e44a-46ee-a20c-45d1b4ed3e8bT1911211415_90_90.png",
                    false,
                    2));
            // The fourth entry is kept in a variable so setTitleColor can run before it is added;
            // it is the only default entry with a titleColor, the others leave it null.
            PersonalCenterServiceItemListBean serviceBean = new PersonalCenterServiceItemListBean(
                    "帮助与客服",
                    "https://m-afs.shop.example/help-cs.html?_noheader=true&_toggleTitle=true&_fullscreen=true&_wk=true",
                    "https://img.shop-cdn.example/8c5d31dd-1e53-457f-ab6d-fee332765740T1911211415_90_90.png",
                    true,
                    3);
            serviceBean.setTitleColor("#ff0000");
            list.add(serviceBean);
            list.add(new PersonalCenterServiceItemListBean(
                    "领50元现金",
                    "https://mkt.shop.example/market/flipCard/flip.html?_fullscreen=true#/",
                    "https://img.shop-cdn.example/d2397e57-43d9-4a8a-a3ed-d9ceed8967cfT2004172119_90_90.png",
                    true,
                    4));
            list.add(new PersonalCenterServiceItemListBean(
                    "超值拼团",
                    "https://market.shop.example/groupBuyMall/goods/list.html?from=personalpage",
                    "https://img.shop-cdn.example/82824dcf-a48a-43ff-bf09-5f2a7bc1ab66T1911211417_90_90.png",
                    false,
                    5));
            list.add(new PersonalCenterServiceItemListBean(
                    "0元抽奖",
                    "https://m-mpactivity.shop.example/rpages/luckyDraw/luckyGoods/index.html",
                    "https://img.shop-cdn.example/e29fd497-4770-49ef-80a2-4b7fd0070e24T2008122026_90_90.jpg",
                    false,
                    6));
            list.add(new PersonalCenterServiceItemListBean(
                    "充值中心",
                    "https://g.shop.example/recharge/index.html?_toggleTitle=true&_noheader=true&_fullscreen=true",
                    "http://img.shop-cdn.example/afc9afd9-3725-43b6-8b20-15d4b25f6f8aT20010151534_90_90.png",
                    false,
                    7));
            return list;
        }
    }
}

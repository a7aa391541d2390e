/*
 * Holds the serializable data tree for the brand street header. The root holds one
 * BrandStreetVoBean, which groups a super-brand banner, a brand wall, a list of new-power images,
 * a flash-sale block and the dynamic tabs. The section beans that implement ListItem can be placed
 * directly as list rows. TimeLimitedHolder binds FlashSaleVoBean, and ImagePagerAdapter shows
 * lists of ImageContentBean. All fields are public and unvalidated, so any of them may be null.
 */
package com.quanoto.modules.brands.feeds.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

public class BrandFeedsHeaderModel implements Serializable {

    /**
     * Each serialVersionUID here is fixed; changing one makes previously serialized instances of
     * that class fail to deserialize.
     */
    private static final long serialVersionUID = -6123610526899598070L;
    public BrandStreetVoBean brandStreetVo;

    public static class BrandStreetVoBean implements Serializable {
        private static final long serialVersionUID = 228144321482586184L;
        public String title;
        public SuperBrandBean superBrand;
        public BrandWallVoBean brandWallVo;
        public BrandNewPowerVoBean brandNewPowerVo;
        public FlashSaleVoBean flashSaleVo;
        public BrandDynamicTabVoBean brandDynamicTabVo;

        /**
         * Each tab pairs a numeric categoryId with its display name.
         */
        public static class BrandDynamicTabVoBean implements Serializable {
            private static final long serialVersionUID = 7662274226944472254L;
            public List<BrandDynamicTabsBean> brandDynamicTabs;

            public static class BrandDynamicTabsBean implements Serializable {
                private static final long serialVersionUID = 8398904510908980377L;
                public long categoryId;
                public String categoryName;
            }

        }

        /**
         * Bound by TimeLimitedHolder, which shows only the first two entries of flashSaleItemVos,
         * shows the footer only when totalSessionContent is non-empty, and routes the footer tap
         * to flashSaleLink.
         */
        public static class FlashSaleVoBean implements Serializable, ListItem {
            private static final long serialVersionUID = 259883883382374286L;
            public String flashSaleLink;
            public String totalSessionContent;
            public List<FlashSaleItemVosBean> flashSaleItemVos;

            /**
             * Carries two goods lists of different types; flashSaleGoodsVos reuses the goods bean
             * from BrandFeedsModel.
             */
            public static class FlashSaleItemVosBean implements ListItem, Serializable {
                private static final long serialVersionUID = -861085368908076845L;
                public String sessionId;
                public long endTime;
                public long brandId;
                public String brandLogoUrl;
                public String brandInterest;
                public String scmInfo;
                public String sessionPageUrl;
                public String brandName;
                public List<BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean> flashSaleGoodsVos;
                public List<ListSingleGoods> timeBuyGoodsVos;
            }
        }

        /**
         * ImagePagerAdapter loads imageUrl into a page and routes to urlLink when that page is
         * tapped.
         */
        public static class ImageContentBean implements Serializable {
            private static final long serialVersionUID = -8283409054531877869L;
            public String urlLink;
            public String imageUrl;
        }

        public static class BrandNewPowerVoBean implements Serializable, ListItem {
            private static final long serialVersionUID = -2055902625489656375L;
            /**
             * Has the same element type as ImagePagerAdapter.imageContents.
             */
            public List<ImageContentBean> brandNewPowerItems;
            public String newPowerLink;
        }

        public static class BrandWallVoBean implements Serializable, ListItem {
            private static final long serialVersionUID = -881749551308165372L;
            public List<BrandWallItemVosBean> brandWallItemVos;

            public static class BrandWallItemVosBean implements Serializable {
                private static final long serialVersionUID = 8834953299615138870L;
                public long brandId;
                public String brandName;
                public String brandLogoUrl;
                public String reason;
                public long goodsId;
                public String goodsImgUrl;
                public String brandPageUrl;
            }
        }

        /**
         * Both the banner content and its title are image-plus-link pairs.
         */
        public static class SuperBrandBean implements Serializable, ListItem {
            private static final long serialVersionUID = 1529111897066838136L;
            public ImageContentBean imageContent;
            public ImageContentBean imageTitle;
        }
    }
}

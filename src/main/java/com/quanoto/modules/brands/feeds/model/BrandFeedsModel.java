/*
 * Holds one page of a brand news feed: the entries plus paging fields. Each entry carries the
 * brand's identity, text, tags, counts and goods. BrandFeedsListBean and BrandAlbumListBean each
 * wrap one entry as a ListItem, so the same entry data can appear as either row kind, and only the
 * wrapper type tells the two apart.
 */
package com.quanoto.modules.brands.feeds.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandFeedsModel implements Serializable {

    private static final long serialVersionUID = 3129219134778169194L;

    /**
     * This page-level hasMore is a boolean, while the entry-level hasMore below is an int.
     */
    public List<BrandNewsViewListBean> brandNewsViewList;
    /**
     * 当前页数
     */
    public int currentPage;
    /**
     * 每页记录数
     */
    public int recordPerPage;
    /**
     * 是否有更多
     */
    public boolean hasMore;
    public long newBrandDynamicNum;

    public static class BrandNewsViewListBean implements Serializable {
        private static final long serialVersionUID = -1515852817694460556L;
        public long businessId;
        /**
         * 品牌id
         */
        public long brandId;
        /**
         * 品牌名称
         */
        public String brandTitle;
        /**
         * 品牌标签
         */
        public BrandTagBean brandTag;
        public int type;
        /**
         * 标题
         */
        public String title;
        /**
         * 描述
         */
        public String description;
        public String brandPicUrl;
        /**
         * These three fields share names and types with BrandFeedsInfoModel.BrandFeedsInfoBean.
         */
        public int onSaleGoodsNum;
        public int focusNum;
        public String onActivityGoodsInfo;
        public String brandPageUrl;
        public String tabName;

        /**
         * 品牌类型
         */
        public int brandType;

        /**
         * 落地页地址
         */
        public String brandLink;

        /**
         * 长标题
         */
        public String longTitle;

        /**
         * 是否有更多
         */
        public int hasMore;

        /**
         * 红包列表
         */
        public List<String> couponMessageList;
        /**
         * 品牌推荐语
         **/
        public BrandRecTagViewBean brandRecTagView;
        /**
         * This goods bean type is also used by flash-sale items in BrandFeedsHeaderModel.
         */
        public List<GoodsViewListBean> goodsViewList;

        /**
         * Holds price as a float and stringCurrentPrice as text; neither is derived from the other
         * here.
         */
        public static class GoodsViewListBean implements Serializable, ListItem {

            private static final long serialVersionUID = 4882616594675930059L;

            public long goodsId;

            public String goodsPicUrl;

            public String goodsTitle;

            public float price;

            public String stringCurrentPrice;

            public BrandTagBean extendTagVo;
        }

        /**
         * Used both for an entry's brandTag and for a goods item's extendTagVo.
         */
        public static class BrandTagBean implements Serializable {

            private static final long serialVersionUID = 5247228512991890542L;

            public int tagType;

            public String tagName;

        }

        public static class BrandRecTagViewBean implements Serializable {

            private static final long serialVersionUID = -7930020346866298214L;
            public int recType;

            public String recName;

            public String reason;

            public String description;

        }

    }

    /**
     * The no-arg constructor leaves data null.
     */
    public static class BrandFeedsListBean implements Serializable, ListItem {


        private static final long serialVersionUID = 8100045516798980503L;

        public BrandFeedsListBean(){

        }

        public BrandFeedsListBean(BrandNewsViewListBean data) {
            this.data = data;
        }

        public BrandNewsViewListBean data;


    }

    /**
     * Has the same shape as BrandFeedsListBean; only its type differs.
     */
    public static class BrandAlbumListBean implements Serializable, ListItem {


        private static final long serialVersionUID = -507459021237214540L;

        public BrandAlbumListBean(){

        }

        public BrandAlbumListBean(BrandNewsViewListBean data) {
            this.data = data;
        }

        public BrandNewsViewListBean data;


    }

}

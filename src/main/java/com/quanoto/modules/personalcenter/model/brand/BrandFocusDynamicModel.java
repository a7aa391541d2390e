/*
 * Serializable models for the latest news from followed brands. BrandFocusDynamicModel wraps one
 * BrandNewsViewBean, which holds the per-brand entries, a list of logo strings and a count. Each
 * entry nests its own goods list and two tag beans. Data goes in through setters and out through
 * getters with no copying or validation, so any list passed in stays shared with the caller. The
 * only derived value is getLogoListTop3, which slices off the first three logos.
 */
package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

/**
 * 关注品牌最新
 */
public class BrandFocusDynamicModel implements ListItem, Serializable {
    /**
     * Fixed so that serialized forms stay readable while the fields are unchanged; each nested
     * class declares its own because each is serialized as a separate class.
     */
    private static final long serialVersionUID = -5661128817803959168L;
    /**
     * Null until setBrandNewsView is called, and getBrandNewsView returns null until then, so
     * callers must check it.
     */
    private BrandNewsViewBean brandNewsView;

    static {
        // Runs once when the class is initialized, before any member is first used.
        ReportUtil.addClassCallTime(263329292);
        ReportUtil.addClassCallTime(466277509);
    }

    public BrandNewsViewBean getBrandNewsView() {
        return brandNewsView;
    }

    public void setBrandNewsView(BrandNewsViewBean brandNewsView) {
        this.brandNewsView = brandNewsView;
    }

    /**
     * Implements ListItem like the outer class, so code that accepts ListItem can place either
     * level in a list.
     */
    public static class BrandNewsViewBean implements ListItem, Serializable {
        private static final long serialVersionUID = -8193044276667595835L;
        /**
         * Stored by reference. For Java serialization to succeed, the List implementation passed
         * in must be Serializable; otherwise writing throws NotSerializableException.
         */
        private List<BrandNewsViewListBean> brandNewsViewList;
        private List<String> logoList;
        /**
         * Set independently of brandNewsViewList and logoList; nothing here keeps it equal to the
         * size of either list.
         */
        private int newNum;                                         // 有最新的品牌数

        static {
            ReportUtil.addClassCallTime(1103960151);
            ReportUtil.addClassCallTime(466277509);
        }

        public List<BrandNewsViewListBean> getBrandNewsViewList() {
            return brandNewsViewList;
        }

        public List<String> getLogoList() {
            return logoList;
        }

        /**
         * Returns a subList view of the first three logos, not a copy. Writes through the view
         * change logoList, and a structural change to logoList afterwards leaves the view's
         * behavior undefined. With five logos it returns elements 0 to 2; with exactly three it
         * covers the whole list.
         */
        public List<String> getLogoListTop3() {
            // Null is checked first so that size is never called on a null list.
            if (logoList != null && logoList.size() >= 3) {
                return logoList.subList(0, 3);
            } else {
                // A null list, or fewer than three logos (for example two), gives null rather than
                // a shorter list, so callers must handle null.
                return null;
            }
        }

        public int getNewNum() {
            return newNum;
        }

        public void setBrandNewsViewList(List<BrandNewsViewListBean> brandNewsViewList) {
            this.brandNewsViewList = brandNewsViewList;
        }

        public void setLogoList(List<String> logoList) {
            this.logoList = logoList;
        }

        public void setNewNum(int newNum) {
            this.newNum = newNum;
        }

        /**
         * One followed brand's news entry; unlike the two outer classes it does not implement
         * ListItem.
         */
        public static class BrandNewsViewListBean implements Serializable {
            private static final long serialVersionUID = 5920362615861704908L;
            private String brandLink;
            private String brandPicUrl;
            private BrandRecTagViewBean brandRecTagView;
            /**
             * Both tag references stay null unless set.
             */
            private BrandTagBean brandTag;
            private String description;
            /**
             * May be null, because this class neither creates nor copies the list.
             */
            private List<GoodsViewListBean> goodsViewList;              // 最新动态商品图片
            /**
             * Kept as an int rather than a boolean; this class gives its values no meaning and
             * stores whatever is set.
             */
            private int hasMore;
            private int businessId;
            private String title;
            private int type;

            static {
                ReportUtil.addClassCallTime(-412058976);
            }

            public String getBrandLink() {
                return brandLink;
            }

            public String getBrandPicUrl() {
                return brandPicUrl;
            }

            public BrandRecTagViewBean getBrandRecTagView() {
                return brandRecTagView;
            }

            public BrandTagBean getBrandTag() {
                return brandTag;
            }

            public int getBusinessId() {
                return businessId;
            }

            public String getDescription() {
                return description;
            }

            public List<GoodsViewListBean> getGoodsViewList() {
                return goodsViewList;
            }

            public int getHasMore() {
                return hasMore;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public void setBrandLink(String brandLink) {
                this.brandLink = brandLink;
            }

            public void setBrandPicUrl(String brandPicUrl) {
                this.brandPicUrl = brandPicUrl;
            }

            public void setBrandRecTagView(BrandRecTagViewBean brandRecTagView) {
                this.brandRecTagView = brandRecTagView;
            }

            public void setBrandTag(BrandTagBean brandTag) {
                this.brandTag = brandTag;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setGoodsViewList(List<GoodsViewListBean> goodsViewList) {
                this.goodsViewList = goodsViewList;
            }

            public void setHasMore(int hasMore) {
                this.hasMore = hasMore;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * One goods item of a brand entry: an id, a picture URL and a price.
             */
            public static class GoodsViewListBean implements Serializable {
                private static final long serialVersionUID = 1410581105639648987L;
                private int goodsId;
                private String goodsPicUrl;
                /**
                 * Held as an int, so no fractional part is kept; this class fixes no unit for it.
                 */
                private int price;

                static {
                    ReportUtil.addClassCallTime(407870597);
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public String getGoodsPicUrl() {
                    return goodsPicUrl;
                }

                public int getPrice() {
                    return price;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public void setGoodsPicUrl(String goodsPicUrl) {
                    this.goodsPicUrl = goodsPicUrl;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }

            /**
             * Recommendation tag of a brand entry. recType is an int code stored as given, and no
             * values are defined here.
             */
            public static class BrandRecTagViewBean implements Serializable {
                private static final long serialVersionUID = 6550465192900103695L;
                private String description;              // 标签body
                private String reason;                   // 标签上的文字
                private String recName;                  // 标签类型名字
                private int recType;

                static {
                    ReportUtil.addClassCallTime(375291458);
                }

                public String getDescription() {
                    return description;
                }

                public String getReason() {
                    return reason;
                }

                public String getRecName() {
                    return recName;
                }

                public int getRecType() {
                    return recType;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setReason(String reason) {
                    this.reason = reason;
                }

                public void setRecName(String recName) {
                    this.recName = recName;
                }

                public void setRecType(int recType) {
                    this.recType = recType;
                }
            }

            /**
             * Tag attached to a brand entry: a name plus an int type code. Neither is validated,
             * and they default only to Java's null and 0.
             */
            public static class BrandTagBean implements Serializable {
                private static final long serialVersionUID = 1739431016110490067L;
                private String tagName;                  // 标签名字
                private int tagType;

                static {
                    ReportUtil.addClassCallTime(1063422087);
                }

                public String getTagName() {
                    return tagName;
                }

                public int getTagType() {
                    return tagType;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                public void setTagType(int tagType) {
                    this.tagType = tagType;
                }
            }
        }
    }

}

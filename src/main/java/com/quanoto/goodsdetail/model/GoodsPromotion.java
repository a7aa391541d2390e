package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class GoodsPromotion implements Serializable {
    private static final long serialVersionUID = 1L;

    /** How the promotion entrance opens: 2 shows the rows only, with no arrow. */
    public int type;
    /** Title of the promotion entrance. */
    public String title;
    /** The promotion rows shown in the entrance and in the promotion layer. */
    public List<PromotionItem> contents;
    /** Groups of the promotion layer, each with a title row above its items. */
    public List<FloatPromotionItem> floatContents;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<PromotionItem> getContents() {
        return contents;
    }

    public List<FloatPromotionItem> getFloatContents() {
        return floatContents;
    }

    /**
     * One promotion: a tag picture, its title and content, an optional link, a description and the
     * gift goods that come with it.
     */
    public static class PromotionItem implements ListItem {
        private static final long serialVersionUID = 1L;

        public int type;
        public String tag;
        public String title;
        public String content;
        public String description;
        public String linkContent;
        public String linkUrl;
        public String scmInfo;
        public List<GoodsActivityItemGoods> goods;
        public List<PromotionItem> promotionItemList;

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public String getLinkContent() {
            return linkContent;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public List<GoodsActivityItemGoods> getGoods() {
            return goods;
        }

        public List<PromotionItem> getPromotionItemList() {
            return promotionItemList;
        }
    }

    /** A group of the promotion layer: its title row and its items. */
    public static class FloatPromotionItem implements ListItem {
        private static final long serialVersionUID = 1L;

        public String tag;
        public String title;
        public List<PromotionItem> promotionItemList;

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public List<PromotionItem> getPromotionItemList() {
            return promotionItemList;
        }
    }

    /** The closing row of the promotion layer. */
    public static class PromotionBottom implements ListItem {
        private static final long serialVersionUID = 1L;

        public boolean special;
        public String floatBottomTitle;

        public boolean isSpecial() {
            return special;
        }

        public String getFloatBottomTitle() {
            return floatBottomTitle;
        }
    }

    /** A divider row between the groups of the promotion layer. */
    public static class PromotionDivider implements ListItem {
        private static final long serialVersionUID = 1L;
    }
}

package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Goods of a factory store: the store's mark and links, and the maker's description.
 */
public class FactoryStoreGoods implements Serializable {
    private static final long serialVersionUID = 2049181936528104497L;

    /** Mark on the main picture, and the page it opens. */
    public String markUrl;
    public String jumpUrl;
    public String brandMarkUrl;
    public String brandJumpUrl;
    public String detechTabUrl;
    /** True when the bottom bar shows the store's button. */
    public boolean showBottomButton;
    public ManufacturerDescriptionBean manufacturerDescription;
    /** Selling points shown under the banner. */
    public java.util.List<SellingPoint> sellingPointList;

    public String getMarkUrl() {
        return markUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public java.util.List<SellingPoint> getSellingPointList() {
        return sellingPointList;
    }

    /**
     * What the maker says about the goods.
     */
    public static class ManufacturerDescriptionBean implements Serializable {
        private static final long serialVersionUID = -7430018226561905362L;

        public String content;
    }

    /**
     * One selling point of the goods.
     */
    public static class SellingPoint implements Serializable {
        private static final long serialVersionUID = 1179351730649020856L;

        public String title;
        public String titleTagUrl;

        public String getTitle() {
            return title;
        }

        public String getTitleTagUrl() {
            return titleTagUrl;
        }
    }
}

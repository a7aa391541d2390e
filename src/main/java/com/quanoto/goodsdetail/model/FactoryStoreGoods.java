package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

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
    /** True when the factory goods page shows its detection tab (detechTabUrl). */
    public boolean detechTabSwitch;
    /** True when the bottom bar shows the store's button. */
    public boolean showBottomButton;
    public ManufacturerDescriptionBean manufacturerDescription;
    /** Text shown before the price of a factory store's goods. */
    public String priceDescription;
    public List<SellingPoint> sellingPointList;

    public String getMarkUrl() {
        return markUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getBrandMarkUrl() {
        return brandMarkUrl;
    }

    public String getBrandJumpUrl() {
        return brandJumpUrl;
    }

    public ManufacturerDescriptionBean getManufacturerDescription() {
        return manufacturerDescription;
    }

    public List<SellingPoint> getSellingPointList() {
        return sellingPointList;
    }

    /** The same selling points, under the name the upper part's divider check uses. */
    public List<SellingPoint> getSellingPoint() {
        return sellingPointList;
    }

    /**
     * What the maker says about the goods.
     */
    public static class ManufacturerDescriptionBean implements Serializable {
        private static final long serialVersionUID = -7430018226561905362L;

        public String content;

        public String getContent() {
            return content;
        }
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

package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * The newer "buy without worry" layer: the services come in groups.
 */
public class GoodsNoWorryNewFloatInfo implements Serializable {
    private static final long serialVersionUID = -1093345206571520375L;

    public String floatIcon;
    public String floatLinkTitle;
    public String floatLinkUrl;
    public List<GoodsNoWorryFloatIntegration> goodsNoWorryFloatIntegration;

    /**
     * One group of services.
     */
    public static class GoodsNoWorryFloatIntegration implements Serializable {
        private static final long serialVersionUID = 2714460791052385596L;

        public String title;
        public List<GoodsNoWorryItem> goodsNoWorryItemList;

        /**
         * One service.
         */
        public static class GoodsNoWorryItem implements ListItem {
            private static final long serialVersionUID = -5564812470319908836L;

            public String icon;
            public String title;
            /** Description, may hold html links. */
            public String description;
        }
    }
}

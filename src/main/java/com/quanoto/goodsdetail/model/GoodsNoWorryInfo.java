package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * The "buy without worry" services of a goods: the strip on the detail page and the layer that
 * lists each service.
 */
public class GoodsNoWorryInfo implements Serializable {
    private static final long serialVersionUID = 5302764408519783121L;

    /** Icon shown at the head of the strip. */
    public String pageIcon;
    public String subTitle;
    /** Icon, link text and link of the layer's bottom line. */
    public String floatIcon;
    public String floatLinkTitle;
    public String floatLinkUrl;
    public List<GoodsNoWorryItemInfo> goodsNoWorryItemInfoList;

    /**
     * One service.
     */
    public static class GoodsNoWorryItemInfo implements ListItem {
        private static final long serialVersionUID = -7781265813935024409L;

        public String icon;
        public String title;
        /** Description, may hold html links. */
        public String description;
        public String utScm;
    }

    /**
     * The layer's last row: a link to the services' page.
     */
    public static class GoodsNoWorryBottomInfo implements ListItem {
        private static final long serialVersionUID = 8848390142617311730L;

        public String floatLinkTitle;
        public String floatLinkUrl;
    }
}

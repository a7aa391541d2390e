/*
 * Serializable delivery info: contact id, address, timeliness text, a tag with its colors and hide
 * flag, and an optional guarantee tip holding a title and question/answer items.
 */
package com.quanoto.goodsdetail.pelrito.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class Logistics implements Serializable {
    private static final long serialVersionUID = 2731437014700596016L;

    public String contactId;
    public String address;
    public String logisticsTag;
    public String logisticsTagBgColor;
    public String logisticsTimeliness;
    public boolean hideLogisticsTag;
    public String logisticsTagTextColor;

    public LogisticsGuaranteeTipBean logisticsGuaranteeTip;

    public static class LogisticsGuaranteeTipBean implements Serializable {
        private static final long serialVersionUID = -1802573894275890043L;

        public String title;
        public List<ItemListBean> itemList;

        /**
         * Implements ListItem so entries can be passed wherever a ListItem is expected.
         */
        public static class ItemListBean implements Serializable, ListItem {
            private static final long serialVersionUID = 4077293737634746616L;

            public String question;
            public String answer;
        }
    }
}

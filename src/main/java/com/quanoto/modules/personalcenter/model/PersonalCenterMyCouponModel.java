/*
 * Serializable list-entry models, all implementing ListItem: a wrapper whose public items list
 * holds Item entries, each with a goods id, image, price string and tag and scm strings, plus
 * ItemLookMore, which has no fields.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class PersonalCenterMyCouponModel implements Serializable, ListItem {

    /**
     * Public with no accessors; null until assigned.
     */
    public List<Item> items;

    static {
        ReportUtil.addClassCallTime(1216584537);
        ReportUtil.addClassCallTime(466277509);
    }

    public static class Item implements Serializable, ListItem {
        /**
         * A primitive long, so it reads 0 when never assigned.
         */
        public long goodsId;
        public String imageUrl;
        public String stringPrice;
        public String promotionTag;
        public String recTag;
        public String scm;
        public String utScm;

        static {
            ReportUtil.addClassCallTime(-1434267234);
            ReportUtil.addClassCallTime(466277509);
        }
    }

    public static class ItemLookMore implements Serializable, ListItem {
        static {
            ReportUtil.addClassCallTime(-209861038);
            ReportUtil.addClassCallTime(466277509);
        }
    }
}

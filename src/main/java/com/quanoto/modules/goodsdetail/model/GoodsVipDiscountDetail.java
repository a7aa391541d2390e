/*
 * Serializable model for a goods item's VIP discount breakdown. A scheme id and a title wrap a
 * detail object, which holds a list of rows with left and right titles plus a tips string.
 */
package com.quanoto.modules.goodsdetail.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class GoodsVipDiscountDetail implements Serializable {

    private static final long serialVersionUID = -1791850539831427027L;
    public VipDiscountDetail discountDetail;
    public long schemeId;
    public String title;

    /**
     * Holds the discount rows, plus a tips string kept apart from the row list.
     */
    public static class VipDiscountDetail implements Serializable{

        private static final long serialVersionUID = -1834742805274556969L;
        public List<DiscountDetail> discountDetailList;
        public String tips;
        
        /**
         * Both row types implement ListItem, so detail rows and tips can sit in the same
         * adapter list.
         */
        public static class DiscountDetail implements ListItem, Serializable{
            
            private static final long serialVersionUID = 8099670343712876552L;
            public String leftTitle;
            public String rightTitle;
        }
        
        /**
         * Holds a single tip text. It is a separate ListItem type from the two-column detail row.
         */
        public static class DiscountTip implements ListItem, Serializable{
            
            private static final long serialVersionUID = -8149672647471028529L;
            public String tips;
        }
    }

}

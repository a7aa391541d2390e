package com.quanoto.goodsdetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;

/**
 * One goods of the detail page's recommendations (shop, brand and "see also" lists). It is a
 * {@link ListSingleGoods} with the few fields that the detail page's recommendation cells show
 * on top of the common list cell.
 */
public class RecommendSingleGoods extends ListSingleGoods {
    private static final long serialVersionUID = 4127703561089523317L;

    /** Price as rich text (html); when set it is shown instead of any other price form. */
    public String priceRichText;
    /** Member price; shown when there is no rich-text price. */
    public MemberPriceVO memberPriceVO;
    /** "N people bought" line under the goods. */
    public String boughtQuantityDesc;
    /** Icon shown in front of the title. */
    public String titlePrefixIcon;
    /** Image in the top-right corner of the goods picture. */
    public String upRightImgUrl;

    public static class MemberPriceVO implements Serializable {
        private static final long serialVersionUID = -2371146590251337148L;

        /** The member price, ready to show. */
        public String price;
    }
}

/*
 * Holds two lists of per-brand figures keyed by brandId: on-sale count, focus count, activity text
 * and coupon messages. Both lists use the same bean.
 */
package com.quanoto.modules.brands.feeds.model;

import java.io.Serializable;
import java.util.List;

public class BrandFeedsInfoModel implements Serializable {

    private static final long serialVersionUID = -8012288799992182702L;

    public List<BrandFeedsInfoBean> brandNewsAsyViewList;

    public List<BrandFeedsInfoBean> brandNewsAsyViews;

    public static class BrandFeedsInfoBean implements Serializable {

        private static final long serialVersionUID = 2338889832698361415L;

        public long brandId;

        public int onSaleGoodsNum;

        public int focusNum;

        public String onActivityGoodsInfo;

        public List<String> couponMessageList;

    }

}

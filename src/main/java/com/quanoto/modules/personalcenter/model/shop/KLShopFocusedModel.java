/*
 * Extends ShopFocusedModel with a logo, scheme entries, recommended goods and coupon entries, each
 * list holding one of the nested Serializable types below. Every list field, including the one
 * inside each goods entry, starts as an empty ArrayList, so a freshly constructed instance can be
 * iterated without null checks. The fields are public, so any caller can still reassign them.
 */
package com.quanoto.modules.personalcenter.model.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KLShopFocusedModel extends ShopFocusedModel {
    private static final long serialVersionUID = 7741339399129653270L;
    public String shopLogo;
    public List<SchemeModel> mainSchemeList = new ArrayList<>();
    public List<KLRecommendGoodsModel> goodsList = new ArrayList<>();
    public List<FocusCouponModel> concernCouponSchemeList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-367511143);
    }

    /**
     * Recommended goods entry; its own schemeList also starts empty, and schemeType is a plain int
     * that is 0 until set.
     */
    public static class KLRecommendGoodsModel implements Serializable {
        private static final long serialVersionUID = 5108708501020250044L;
        public String goodsId;
        public String goodsName;
        public String goodsImageUrl;
        public String goodsDetailUrl;
        public int schemeType;
        public String sourceType;
        public String sourceTypeDesc;
        public String utScm;
        public List<SchemeModel> schemeList = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(2132374371);
        }
    }

    public static class SchemeModel implements Serializable {
        private static final long serialVersionUID = -2489556496437384857L;
        public int schemeType;
        public String schemeTypeDesc;
        public String schemeId;
        public String schemeDetail;

        static {
            ReportUtil.addClassCallTime(-2133386791);
        }
    }

    /**
     * Coupon entry whose open and close times are kept as ready-made strings rather than parsed
     * dates, with an int schemeValue that is 0 until set.
     */
    public static class FocusCouponModel implements Serializable {
        private static final long serialVersionUID = -2810417934480914543L;
        public String schemeId;
        public String schemeUnit;
        public String schemeUnitDesc;
        public String openTimeString;
        public String closeTimeString;
        public int schemeValue;
        public String schemeRule;

        static {
            ReportUtil.addClassCallTime(340082294);
        }
    }
}

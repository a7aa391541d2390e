/*
 * Module model for a main venue followed by titled venue groups. Each PromotionTitleVenue names a
 * group and lists its PromotionTitleGoodsItem entries.
 */
package com.quanoto.modules.main.dynamic.model;

import android.util.SparseIntArray;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 动态化首页版本兼容主会场跟会场组成功能的实体类
 */

public class PromotionTitleModel extends SpringModule {
    private static final long serialVersionUID = -221571037277030112L;
    public String mainVenueImg;
    public String mainVenueLink;
    public String venueTitleBgImg;
    public List<PromotionTitleVenue> venueList;
    /**
     * Maps int keys to int values, and get(key) returns 0 for a key that is absent.
     */
    public SparseIntArray goodsIdx;
    /**
     * Defaults to -1, a value no list index can have, so a new instance points at no venue.
     */
    public int venueIdx = -1;

    static {
        ReportUtil.addClassCallTime(839803519);
    }

    /**
     * Declared static, so its instances hold no reference to an outer PromotionTitleModel.
     */
    public static class PromotionTitleVenue implements Serializable {
        private static final long serialVersionUID = 348491857123494869L;
        public String venueName;
        public List<PromotionTitleGoodsItem> itemList;

        static {
            ReportUtil.addClassCallTime(1374278197);
        }
    }
}

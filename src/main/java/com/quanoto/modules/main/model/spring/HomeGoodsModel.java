/*
 * Carries one product card's data: price, brand, images, review and stock details, plus a nested
 * pre-sale price notice. The tracking getters take their values from the inherited biMark and
 * scmInfo fields and from locationInfo. The structure and next-page getters always return null
 * here, and getQuanotoType returns a fixed code.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeGoodsModel extends SpringModule implements Serializable {
    private static final long serialVersionUID = -4937171946638225080L;

    public String flagUrl;
    public String title;
    public long brandId;
    public String brandName;
    public String brandCountryName;
    public String brandShortTitle;
    public String lastLevelCategoryName;
    public String introduce;
    /**
     * Numeric and string prices are kept as separate values; nothing in this class derives the
     * strings from the floats, so the two forms can disagree if only one is set.
     */
    public float originalPrice;
    public float currentPrice;
    public String stringOriginalPrice;
    public String stringCurrentPrice;
    public int commentCount;
    public int islike;
    public long goodsId;
    public List<String> appImgUrlList;
    public List<String> imgUrlList;
    public int moduleType;
    public ForeNoticePriceModel foreNoticePriceInfo;
    public int onlineStatus;
    public String recReason;
    public String recReasonDesc;
    public String birthCountry;//goodsId的产地
    /**
     * Boxed Integer rather than int, so it is null when the value was not supplied.
     */
    public Integer upLeftType;//0-货架图，1-热卖，2-新品
    public String upLeftImgUrl;//热卖，新品是图片

    public String nickName;//昵称(用户名)
    public String profilePhoto;//头像
    public float productgrade;//用户评分
    public String colorDesc;//颜色描述
    public String excellentComment;//优质评论
    public int actualStorageStatus;//实时库存状态
    public String averagePriceLable;//平均价标签
    public String goodsNumLabel;//商品件数标签 
    public List<String> searchKeys;//搜索框推荐词
    public int specialGoodsType;//商品特殊类型
    public List<String> benefitPointList;//优惠信息

    /**
     * Named values for upLeftType; compare with equals or after a null check, because unboxing a
     * null upLeftType for an == test throws NullPointerException.
     */
    public static final int UPLEFT_TYPE_IMAGE = 0;
    public static final int UPLEFT_TYPE_HOT = 1;
    public static final int UPLEFT_TYPE_NEW = 2;

    public SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(-663818737);
        ReportUtil.addClassCallTime(-1910057425);
    }

    public static class ForeNoticePriceModel implements Serializable {

        private static final long serialVersionUID = 6269023844997550756L;
        public String simplePromotionInfo;//简化的促销信息,如直降30 
        public String promotionInfoColor;//色号
        public String detailPromotionInfo;//详细描述,预告价提醒   
        public String startTimeText;//活动开始时间描述,如14日 20点        
        public String startTimeColor;//色号

        static {
            ReportUtil.addClassCallTime(-442410807);
        }

    }

    /**
     * Returns null when locationInfo is unset, otherwise its identification string, so callers
     * must handle a null zone.
     */
    public String getZone() {
        return locationInfo != null ? locationInfo.getDwIdentificationInfo() : null;
    }

    public String getStructure() {
        return null;
    }

    /**
     * getTrackid and getResId both return the inherited biMark, so the two are always equal for
     * this model.
     */
    public String getTrackid() {
        return biMark;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    public String getNextUrl() {
        return null;
    }

    public String getResId() {
        return biMark;
    }

    public String getScm() {
        return scmInfo;
    }

    @Override
    public int getQuanotoType() {
        return 52;
    }
}

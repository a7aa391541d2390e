package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class PromotionBaseModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = 7903797058065924605L;

    /**
     * Values for angleStyle. Only ANGLE_ROUND changes the radius that getBackRoundRadius returns.
     */
    public static final int ANGLE_RECTANGLE = 0;
    public static final int ANGLE_ROUND = 1;

    /**
     * 卡片类型
     */
    public int quanotoType;
    /**
     * 总背景色
     */
    public String totalBgColor;
    /**
     * 上方间距
     */
    public int topDistance;
    /**
     * 左右间距
     */
    public int leftRightDistance;
    /**
     * 下方间距
     */
    public int bottomDistance;
    /**
     * 圆角样式 0、直角，1、圆角
     */
    public int angleStyle;
    /**
     * 榜单列表{@link PromotionGoodsModel}
     */
    public List<PromotionGoodsModel> promotionModelItemList;

    /**
     * 数据位置信息
     */
    public SpringTrackLocationInfo locationInfo;

    @Override
    public int getQuanotoType() {
        // The card type is not fixed here. It is whatever was last assigned to the quanotoType field
        // or passed to setQuanotoType, and it is 0 when unset.
        return quanotoType;
    }

    @Override
    public void setQuanotoType(int quanotoType) {
        this.quanotoType = quanotoType;
    }

    public int getBackRoundRadius() {
        // ANGLE_ROUND gives 8. ANGLE_RECTANGLE and any other value give 0.
        return angleStyle == ANGLE_ROUND ? 8 : 0;
    }
}

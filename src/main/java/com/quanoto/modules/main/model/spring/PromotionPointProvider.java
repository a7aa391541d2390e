package com.quanoto.modules.main.model.spring;

/**
 * The selling or action point that PromotionActionWidget draws over a promotion goods item.
 */
public interface PromotionPointProvider {

    String getActionPointBgImgUrl();

    String getPointBgColor();

    String getPointColor();

    int getPointFrameStyle();

    String getPointLineColor();

    String getPointTxt();
}

/*
 * Goods entry for promotion lists. It stores two parallel sets of point styling, one for the
 * action point and one for the sell point, and exposes a single point through the
 * PromotionPointProvider getters. showType chooses the set: each getter returns the action field
 * when showType equals SHOW_TYPE_ACTION and the sell field in every other case.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class PromotionGoodsModel implements PromotionPointProvider, Serializable {

    private static final long serialVersionUID = 2120635121523276370L;

    public String modelBgColor;

    public String title;

    public String titleColor;

    public String actionPoint;

    public String sellPoint;

    public String actionPointColor;
    
    public String sellPointColor;

    public String actionPointBgColor;

    public String sellPointBgColor;

    public String actionPointLineColor;

    public String sellPointLineColor;

    public int actionPointFrameStyle;

    public int sellPointFrameStyle;

    public static final int SHOW_TYPE_ACTION = 1;
    public static final int SHOW_TYPE_SELL = 2;
    /**
     * Defaults to action. Any value other than 1, not only SHOW_TYPE_SELL, switches every getter
     * to the sell fields; for example, showType 0 makes getPointTxt return sellPoint.
     */
    public int showType = SHOW_TYPE_ACTION;

    public long goodsId;

    public String goodsImg;

    public String imgUrl;

    public String link;

    public String actionPointBgImgUrl;

    public String sellPointBgImgUrl;

    public String scmInfo;

    public long leftGoodsId;

    public String leftGoodsImg;

    public long rightGoodsId;

    public String rightGoodsImg;

    @Override
    public String getActionPointBgImgUrl() {
        // Returns sellPointBgImgUrl, not the action image, whenever showType is not 1.
        return showType == SHOW_TYPE_ACTION ? actionPointBgImgUrl : sellPointBgImgUrl;
    }

    @Override
    public String getPointBgColor() {
        return showType == SHOW_TYPE_ACTION ? actionPointBgColor : sellPointBgColor;
    }

    @Override
    public String getPointColor() {
        return showType == SHOW_TYPE_ACTION ? actionPointColor : sellPointColor;
    }

    @Override
    public int getPointFrameStyle() {
        // Frame styles are ints that default to 0 when unset, so the selected style is 0 unless
        // the chosen field was assigned.
        return showType == SHOW_TYPE_ACTION ? actionPointFrameStyle : sellPointFrameStyle;
    }

    @Override
    public String getPointLineColor() {
        return showType == SHOW_TYPE_ACTION ? actionPointLineColor : sellPointLineColor;
    }

    @Override
    public String getPointTxt() {
        return showType == SHOW_TYPE_ACTION ? actionPoint : sellPoint;
    }
}

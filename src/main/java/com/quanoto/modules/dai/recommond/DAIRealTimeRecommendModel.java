/*
 * Serializable holder for a clicked goods item's position and id together with its recommendation
 * ListItem, read and written only through plain getters and setters.
 */
package com.quanoto.modules.dai.recommond;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class DAIRealTimeRecommendModel implements Serializable {
    /**
     * Defaults to 0 until set, so an unset position reads the same as position 0.
     */
    private int clickGoodsPosition;
    private String goodsId;
    private ListItem recommendData;

    static {
        ReportUtil.addClassCallTime(1849974177);
    }

    public int getClickGoodsPosition() {
        return clickGoodsPosition;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public ListItem getRecommendData() {
        return recommendData;
    }

    public void setClickGoodsPosition(int clickGoodsPosition) {
        this.clickGoodsPosition = clickGoodsPosition;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setRecommendData(ListItem recommendData) {
        this.recommendData = recommendData;
    }
}

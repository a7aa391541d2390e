/*
 * Holds one goods label text together with a flag saying whether the goods supports it.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class GoodsLabelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 商品标签文案
     */
    private String goodsLabelStr;

    /**
     * 是否支持
     */
    private boolean canSupport;

    public String getGoodsLabelStr() {
        return goodsLabelStr;
    }

    /**
     * Primitive, so a freshly built label reads as not supported until setCanSupport(true) is
     * called.
     */
    public boolean isCanSupport() {
        return canSupport;
    }

    public void setCanSupport(boolean canSupport) {
        this.canSupport = canSupport;
    }

    public void setGoodsLabelStr(String goodsLabelStr) {
        this.goodsLabelStr = goodsLabelStr;
    }

    /**
     * Quotes the label text but prints the flag bare, for example goodsLabelStr='x',
     * canSupport=false.
     */
    @Override
    public String toString() {
        return "GoodsLabelInfo{" +
                "goodsLabelStr='" + goodsLabelStr + '\'' +
                ", canSupport=" + canSupport +
                '}';
    }

}

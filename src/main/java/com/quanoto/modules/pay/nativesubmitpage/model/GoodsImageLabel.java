/*
 * Holds a label drawn on a goods image: its text and an int type code.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class GoodsImageLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 商品图标签内容文本
     */
    private String imageLabelStr;

    /**
     * 商品图标签类型
     */
    private int imageLabelType;

    public String getImageLabelStr() {
        return imageLabelStr;
    }

    /**
     * The type is a primitive int, so an unset label reports type 0 rather than null.
     */
    public int getImageLabelType() {
        return imageLabelType;
    }

    public void setImageLabelStr(String imageLabelStr) {
        this.imageLabelStr = imageLabelStr;
    }

    public void setImageLabelType(int imageLabelType) {
        this.imageLabelType = imageLabelType;
    }

}

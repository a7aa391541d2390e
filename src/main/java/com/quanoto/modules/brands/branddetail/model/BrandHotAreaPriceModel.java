/*
 * One positioned text label tied to a goods id: message, color string, int font size, and top and
 * left placement held as floats.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandHotAreaPriceModel implements Serializable {

    private static final long serialVersionUID = -5584229660793363771L;

    public String message;

    /**
     * 文字颜色
     */
    public String fontColor;

    /**
     * 文字大小
     */
    public int fontSize;

    /**
     * 文字top
     */
    public float topPer;

    /**
     * 文字left
     */
    public float leftPer;

    public long goodsId;
}

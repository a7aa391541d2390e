/*
 * One brand series with public fields: brand id, series name, main image, link address and a list
 * of goods image strings.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

public class BrandSeriesModel implements Serializable {
    private static final long serialVersionUID = -3527470670960531893L;

    public long brandId;

    /**
     * 系列名称
     */
    public String seriesName;

    /**
     * 系列效果主图地址
     */
    public String seriesMainImg;

    /**
     * 系列跳转地址
     */
    public String linkAddress;

    /**
     * 商品系列效果图列表
     */
    public List<String> goodsImageList;
}

/*
 * Holds the main image URL, its width, height and corner radii; it does not override isValidity,
 * so BaseModel's check returns true.
 */
package com.quanoto.modules.main.csection.widget.goodsview.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoreGoodsModel extends BaseModel {
    public String imageUrl;//主图url
    public int width;//宽
    public int height;//高
    public float[] raduis;//圆角

    static {
        ReportUtil.addClassCallTime(753734857);
    }
}

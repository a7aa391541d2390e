package com.quanoto.goodsdetail.holder.model;

import com.alibaba.fastjson.JSONObject;

import app.garrarex.PelriToManager;
import section.TimedSection;

/**
 * Row drawn by a dynamic template (GoodsDetailPelriToView): the template manager, its data and the
 * width and height specs it is measured with.
 */
public class DinamicXModel extends TimedSection {
    public int section;
    public PelriToManager goodsDetail;
    public JSONObject skuDataModel;
    public int dxData;
    public int dxTemplate;

    @Override
    public int section() {
        return section;
    }
}

package com.quanoto.goodsdetail.holder.model;

import app.ultron.presenter.ComponentPresenter;
import section.TimedSection;

/**
 * Row drawn by a dynamic component (GoodsDetailPelriToView1): the presenter and the group and
 * module names of the component.
 */
public class DinamicXModel1 extends TimedSection {
    public int section;
    public ComponentPresenter goodsDetail;
    public String skuDataModel;
    public String dxData;

    @Override
    public int section() {
        return section;
    }
}

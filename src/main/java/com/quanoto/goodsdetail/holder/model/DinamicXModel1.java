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

    public DinamicXModel1() {
    }

    /**
     * The component named module in the group (container) of the presenter, in the given section.
     */
    public DinamicXModel1(ComponentPresenter presenter, String group, String module, int section) {
        this.goodsDetail = presenter;
        this.skuDataModel = group;
        this.dxData = module;
        this.section = section;
    }

    @Override
    public int section() {
        return section;
    }
}

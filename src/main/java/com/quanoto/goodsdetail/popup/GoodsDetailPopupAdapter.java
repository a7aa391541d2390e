package com.quanoto.goodsdetail.popup;

import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;

import java.util.List;

import app.ui.corner.ListItem;

/**
 * The list adapter of the goods-detail layers (no-worry, illustrate): setData shows the given rows
 * in place of the old ones.
 */
public class GoodsDetailPopupAdapter extends MultiTypeAdapter {
    public GoodsDetailPopupAdapter(HolderTypeRegistry registry) {
        super(registry);
    }

    public <D extends ListItem> void setData(List<D> rows) {
        replaceItems(rows);
    }
}

package com.quanoto.goodsdetail.model;

import com.quanoto.modules.selmefen.model.SelmeFenItem;

import java.io.Serializable;
import java.util.List;

/**
 * A tips layer of the detail page: a title and its items.
 */
public class GoodsDetailTip implements Serializable {
    private static final long serialVersionUID = 3859113376160257270L;

    public String title;
    public List<SelmeFenItem> tipItemList;

    public String getTitle() {
        return title;
    }

    public List<SelmeFenItem> getTipItemList() {
        return tipItemList;
    }
}

/*
 * Recycler entry that wraps one ListSingleGoods and is tagged with type 1 by its constructor. It
 * fits a LabelListRecyclerItem's list, which accepts any LabelRecyclerBaseItem subclass.
 */
package com.quanoto.modules.albums.label.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerBaseItem;

public class LabelRecyclerGoodsItem extends LabelRecyclerBaseItem {

    private static final long serialVersionUID = 9172194289127872564L;
    private ListSingleGoods listSingleGoods;

    public LabelRecyclerGoodsItem() {
        setType(1);
    }

    public ListSingleGoods getListSingleGoods() {
        return listSingleGoods;
    }

    public void setListSingleGoods(ListSingleGoods listSingleGoods) {
        this.listSingleGoods = listSingleGoods;
    }
}

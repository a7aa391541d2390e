package com.quanoto.modules.netlive.model.feed;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

/** More goods of a live room for its row in the live feed. */
public class LiveFeedGoodsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ListSingleGoods> itemList;

    public List<ListSingleGoods> getItemList() {
        return itemList;
    }

    public void setItemList(List<ListSingleGoods> itemList) {
        this.itemList = itemList;
    }
}

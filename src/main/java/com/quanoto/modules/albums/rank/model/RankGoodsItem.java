/*
 * Lets a goods entry from ListSingleGoods sit in a BaseItem list with layout R.layout.eg, adding a
 * GoodsDescInfoBean that is exposed both as a public field and through its accessors.
 */
package com.quanoto.modules.albums.rank.model;

import com.quanoto.R;
import com.quanoto.modules.albums.normal.model.GoodsDescInfoBean;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

/**
 * 专辑内商品
 */
public class RankGoodsItem extends ListSingleGoods implements BaseItem {
    /**
     * The same value as in RankAlbumItem. Each class's id is checked on its own, so sharing the
     * number causes no clash.
     */
    private static final long serialVersionUID = -1196185255744982701L;
    public GoodsDescInfoBean goodsDescInfo;

    public GoodsDescInfoBean getGoodsDescInfo() {
        return goodsDescInfo;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.eg;
    }

    public void setGoodsDescInfo(GoodsDescInfoBean goodsDescInfo) {
        this.goodsDescInfo = goodsDescInfo;
    }
}
